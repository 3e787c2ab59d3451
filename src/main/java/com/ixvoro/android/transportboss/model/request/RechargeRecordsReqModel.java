/*
 * Paging only: currentPage starts at 0 and pageSize at 50.
 */
package com.ixvoro.android.transportboss.model.request;

public class RechargeRecordsReqModel {
    public int currentPage;
    public int pageSize = 50;
}
