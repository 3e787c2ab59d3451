package com.ixvoro.android.transportboss.model.response;

/**
 * Description：运单号详情
 */
public class SignNumDetailItemResModel {

    /**
     * 运单号
     */
    public String code;
    /**
     * 寄件网点
     */
    public String sendSiteName;
    /**
     * 签收地址
     */
    public String acceptAddress;
}
