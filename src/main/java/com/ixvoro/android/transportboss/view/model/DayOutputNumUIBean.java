package com.ixvoro.android.transportboss.view.model;

/**
 * A day's output count with its percentage stored as a float.
 */
public class DayOutputNumUIBean {
    public long outputNum;//发件量
    public float present;//已解决百分比
}
