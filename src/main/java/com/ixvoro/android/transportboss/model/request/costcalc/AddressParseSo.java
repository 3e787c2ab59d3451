/*
 * Request carrying a free-text address and a transport mode id.
 */
package com.ixvoro.android.transportboss.model.request.costcalc;

/**
 * 地址解析请求对象
 */
public class AddressParseSo {

    public String address;
    //运输方式
    public Long serviceModeId;

}
