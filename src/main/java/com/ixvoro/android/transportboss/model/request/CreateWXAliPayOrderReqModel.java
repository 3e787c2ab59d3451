/*
 * Payment order request with amonut, chargeFee, payType and site; siteId is primitive, so it
 * defaults to 0.
 */
package com.ixvoro.android.transportboss.model.request;

public class CreateWXAliPayOrderReqModel {
    public Double amonut;
    public Double chargeFee;
    public String payType;
    public long siteId;
    public String siteName;
}
