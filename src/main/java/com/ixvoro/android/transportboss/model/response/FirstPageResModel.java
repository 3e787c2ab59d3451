/*
 * Home-page business summary for one site: daily arrival, signed and problem counts, and the
 * signing ratio. It also holds the revenue index difference and ratio, account balance, day weight
 * and a per-date series.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

/**
 * Description：经营汇总
 */
public class FirstPageResModel {
    /**
     * 网点名称
     */
    public String siteName;
    /**
     * 日总件数
     */
    public Long arrivalNum;
    /**
     * 日签收件数
     */
    public Long signNum;
    /**
     * 签收占比
     */
    public Double signPercent;
    /**
     * 日问题件数
     */
    public Long problemNum;
    /**
     * 营收指数差异值
     */
    public Double revenueIndex;
    /**
     * 营收指数占比
     */
    public Double revenueIndexPercent;
    /**
     * 账户余额
     */
    public Double balanceMoney;
    /**
     * 当日重量
     */
    public Double totalWeight;

    public List<ItemModel> dataList;


}
