/*
 * Detail of one recharge: amount, fee, total charged, pay type code and description, creation
 * time, and the result, serial number and errorDesc text.
 */
package com.ixvoro.android.transportboss.model.response;

import org.joda.time.DateTime;

public class RechargeBillDetailResModel {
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
    /**
     * 充值类型描述
     */
    public String payTypeDesc;
    /**
     * 充值类型
     */
    public String payType;
    /**
     * 创建时间
     */
    public DateTime createdTime;


    public String res;
    public String result;
    public String serialNumber;
    public String errorDesc;
}
