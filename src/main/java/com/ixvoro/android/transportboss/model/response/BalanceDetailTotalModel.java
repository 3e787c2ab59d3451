/*
 * One fee-type subtotal of a balance detail, identified by priceTypeId and name, with a
 * searchDetail flag.
 */
package com.ixvoro.android.transportboss.model.response;

public class BalanceDetailTotalModel {

    /**
     * 金额合计
     */
    public Double money;

    /**
     * 价格类型ID
     */
    public Long priceTypeId;

    /**
     * 价格类型
     */
    public String priceType;

    /**
     * 账户余额是否包含价格类型
     */
    public Boolean searchDetail;

}
