/*
 * Recharge request with amonut, bank card and owner details, and company and site identity.
 */
package com.ixvoro.android.transportboss.model.request;

public class RechargeReqModel {
    /**
     * amonut and the id fields are boxed, so each can be null.
     */
    public Double amonut;
    public String bankName;
    public String cardNo;
    public Long companyId;
    public String companyName;
    public String idcard;
    public String ownerName;
    public Long siteId;
    public String siteName;
    /**
     * 保留字段1
     */
    public String udf1;
}
