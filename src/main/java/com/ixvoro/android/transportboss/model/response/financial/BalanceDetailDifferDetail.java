package com.ixvoro.android.transportboss.model.response.financial;

import org.joda.time.DateTime;

/**
 * Difference between the settled and the actual order money.
 */
public class BalanceDetailDifferDetail {

    /**
     * 总差额
     */
    public Double totalMoneyDiffer;
    /**
     * 寄件差额
     */
    public Double sendOrderMoneyDiffer;
    /**
     * 派件差额
     */
    public Double dispOrderMoneyDiffer;
    /**
     * 是否有子网点. Primitive, so it reads false when not sent.
     */
    public boolean hasSonSite;
    /**
     * 更新时间
     */
    public DateTime lastedUpdateTime;
}
