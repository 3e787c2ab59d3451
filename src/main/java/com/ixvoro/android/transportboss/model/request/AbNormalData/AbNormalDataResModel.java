package com.ixvoro.android.transportboss.model.request.AbNormalData;

import org.joda.time.DateTime;

/**
 * Description：异常数
 * <p>
 */
public class AbNormalDataResModel {

    /**
     * 网点id
     */
    public Long siteId;
    /**
     * 网点名称
     */
    public String siteName;
    /**
     * 网点简称
     */
    public String siteCode;
    /**
     * 日期
     */
    public DateTime naturalDate;

    /**
     * 当日新增未关闭超24小时的运单数量
     */
    public Double curDayTatUnclose24hNum;

    /**
     * 当日新客诉单子量
     */
    public Double curDayComplainedNewNum;

    /**
     * 当日累计未签收单子量
     */
    public Double curDayAccumNoSignSum;

    /**
     * 当日未清障合计(钱)
     */
    public Double totalArrearageMoneySum;

    /**
     * 当日未清障件数
     */
    public Double unClearStkSum;

    /**
     * 当日未清障合计（KG）
     */
    public Double stockWeightSum;

    /**
     * 产生当日未清障欠款金额
     */
    public Double curDayFeeMoneySum;

    /**
     * 当日新增欠款金额
     */
    public Double arrearageMoneySum;

    /**
     * 当日未签收系统罚款
     */
    public Double curDayFineSum;

    /**
     * 本月罚款合计
     */
    public Double curMonthFineSum;

    /**
     * 累计签收异常天数
     */
    public Double curDaySignAbnormalDaySum;

    /**
     * 未关闭超24小时level
     */
    public Long unclose24hLevel;

    /**
     * 新增欠款level
     */
    public Long arrearageLevel;

    /**
     * 未签收level
     */
    public Long unsignLevel;

    /**
     * 未清障level
     */
    public Long unclearLevel;

    /**
     * 新增异常level
     */
    public Long abnormalLevel;

    /**
     * 异常level类型
     */
    public String abnormalLevelType;

}
