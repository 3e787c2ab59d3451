/*
 * Recharge response giving amount, handling fee, total charged, and the result and serial number
 * fields.
 */
package com.ixvoro.android.transportboss.model.response;

public class RechargeResModel {

    /**
     * 充值金额
     */
    public Double amonut;

    /**
     * 手续费
     */
    public Double chargeFee;

    /**
     * 金额合计
     */
    public Double moneyCharge;

    public String result;

    public String serialNumber;

    public String res;
}
