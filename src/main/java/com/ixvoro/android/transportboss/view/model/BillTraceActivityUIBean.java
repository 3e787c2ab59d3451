/*
 * Pairs a waybill's info with its tracking data for a single trace screen.
 */
package com.ixvoro.android.transportboss.view.model;

public class BillTraceActivityUIBean {
    public BillInfoUIBean billInfo;
    public BillTrackUIBean billTrack;
}
