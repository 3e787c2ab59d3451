/*
 * Per-dispatcher sign counts for the day and the month plus a percentage. All fields are boxed, so
 * each may be null.
 */
package com.ixvoro.android.transportboss.view.model;

public class CargoQuantityBean {
    public Long dispatcherId;
    public String dispatcherName;
    //当日
    public Long signNum;
    //当月
    public Long monthSignNum;
    public Double signPercent;
}
