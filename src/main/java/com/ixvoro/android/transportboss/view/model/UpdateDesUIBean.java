/*
 * A title, a time and a description, all kept as strings.
 */
package com.ixvoro.android.transportboss.view.model;

public class UpdateDesUIBean {
    public String title;
    public String time;
    public String des;
}
