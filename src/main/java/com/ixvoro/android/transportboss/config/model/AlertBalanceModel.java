/*
 * Holds a site's balance alert switch, on by default, and its threshold amount.
 */
package com.ixvoro.android.transportboss.config.model;

public class AlertBalanceModel {
    public Long ownerSiteId;
    // 是否打开预警
    public boolean isOpen = true;
    //预警标准金额
    public double balance;
}
