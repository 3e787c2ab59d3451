/*
 * One tracking entry: a date part, a time part and its detail text.
 */
package com.ixvoro.android.transportboss.view.model;

public class BillTrackListitemUIBean {
    public String dateDate;
    public String dateTime;
    public String detailInfo;
}
