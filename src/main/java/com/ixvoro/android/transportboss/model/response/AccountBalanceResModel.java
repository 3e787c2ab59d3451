package com.ixvoro.android.transportboss.model.response;

import org.joda.time.DateTime;

/**
 * Description：账户余额
 */
public class AccountBalanceResModel {
    /**
     * 中港帐户余额
     */
    public Double money;
    /**
     * 网点编号
     */
    public String siteCode;
    /**
     * 网点名称
     */
    public String siteName;
    /**
     * 插入时间
     */
    public DateTime createdTime;
    /**
     * 通用余额第一阀值
     */
    public String alertMoney1;
    /**
     * 通用余额第二阀值
     */
    public String alertMoney2;
    /**
     * 中港应收余额
     */
    public Double receiveMoney;

}
