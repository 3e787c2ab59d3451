/*
 * Mutable holder for one String in a public field that starts null.
 */
package com.ixvoro.android.v5.v5comm.model;

public class StringHolder {
    public String value;
}
