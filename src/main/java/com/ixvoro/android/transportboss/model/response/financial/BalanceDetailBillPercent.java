package com.ixvoro.android.transportboss.model.response.financial;

/**
 * One sub-site's share of the settlement bill.
 */
public class BalanceDetailBillPercent {

    /**
     * 子网点id
     */
    public Long siteId;
    /**
     * 子网点名称
     */
    public String siteName;
    /**
     * 金额合计
     */
    public Double totalMoney;
    /**
     * 占比, a fraction of 1 (0.256 is 25.6%)
     */
    public Double percent;
}
