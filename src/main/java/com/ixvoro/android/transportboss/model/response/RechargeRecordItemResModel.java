/*
 * Recharge history row with id, time, amount, pay type code and description, and result fields.
 */
package com.ixvoro.android.transportboss.model.response;

import org.joda.time.DateTime;

public class RechargeRecordItemResModel {
    public Long id;
    public DateTime createdTime;
    public Double amonut;
    /**
     * 充值类型描述
     */
    public String payTypeDesc;
    /**
     * 充值类型
     */
    public String payType;

    public String res;

    public String result;
}
