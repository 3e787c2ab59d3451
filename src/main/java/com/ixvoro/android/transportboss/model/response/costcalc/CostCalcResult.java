package com.ixvoro.android.transportboss.model.response.costcalc;

/**
 * One fee line of a measured cost calculation: the money for one price type.
 */
public class CostCalcResult {

    /**
     * 价格类型
     */
    public String priceType;

    /**
     * 金额; may be null
     */
    public Double money;
}
