/*
 * Holds one site's cargo-volume figures for a billing date, setting actual counts (gold-tier,
 * billed, precise-billing, total) beside their expected counterparts, an expected award and a
 * revenue index. Every number is a boxed Double that may be null, so check before unboxing.
 */
package com.ixvoro.android.transportboss.model.request.cargocompletion;

import org.joda.time.DateTime;

/**
 * Plain public fields with no methods, filled field by field; nothing here checks the values or
 * computes totalWeight from the other counts.
 */
public class CargoCompletionInfo {

    /**
     * 网点名称
     */
    public String siteName;
    /**
     * 网点id
     */
    public Long siteId;

    /**
     * 金牌件量
     */
    public Double titanWeight;

    /**
     * 当日计费单量
     */
    public Double billWeight;

    /**
     * 总计
     */
    public Double totalWeight;

    /**
     * 计费单日期
     */
    public DateTime billDate;

    /**
     * 精准计费
     */
    public Double precisionWeight;


    /**
     * 预测金牌件量
     */
    public Double expectTitanWeight;

    /**
     * 预计核定合计
     */
    public Double expectCheckWeight;

    /**
     * 预计精准计费
     */
    public Double expectPrecisionWeight;

    /**
     * 预计计费总量（手工）
     */
    public Double expectBillWeight;

    /**
     * 预计奖罚
     */
    public Double expectAward;

    /**
     * 营收指数
     */
    public Double revenueIndex;

}
