package com.ixvoro.android.transportboss.view.model;

/**
 * One customer's growth flag, totals and percent; counts default to 0.
 */
public class CustomerOutputUIBean {

    public boolean isGrowth;//是否增长
    public int outputTotalNum;//发件总量
    public double percent;//增城百分比
    public String customerId;//客户id
    public String customerName;//客户名称
    public long curNum;//当前数量
}
