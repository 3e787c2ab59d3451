/*
 * Summarises front-page points data: the month's total points, the day's income, the current
 * policy, and status texts for last month and next month. The status fields hold plain strings
 * that are compared against the constants declared here.
 */
package com.ixvoro.android.transportboss.model.jf;

import org.joda.time.DateTime;

public class JFFirstPageSummary {

    /**
     * Values for historyPolicyStatus; HIS_JOIN_STATUS_NOT_JOINED, declared further down, belongs
     * to this set too.
     */
    public static final String HIS_JOIN_STATUS_JOINED = "已参与";
    public static final String HIS_JOIN_STATUS_NOTHING = "无";

    /**
     * Values for nextMonthPolicyStatus; HAS_JOINED has the same text as HIS_JOIN_STATUS_JOINED, so
     * the string alone does not show which field it came from.
     */
    public static final String NEXT_MONTH_POLICY_STATUS_NOT_READY = "未就绪";
    public static final String NEXT_MONTH_POLICY_STATUS_READY = "已就绪";
    public static final String NEXT_MONTH_POLICY_STATUS_HAS_CANCELED = "已取消";
    public static final String NEXT_MONTH_POLICY_STATUS_HAS_JOINED = "已参与";
    public static final String HIS_JOIN_STATUS_NOT_JOINED = "未参与";


    public DateTime canJoinDate;// 可参与时间	如果无可参与时，请用今天的时间
    public int residueCanJoinDay;// 可参与剩余天数	剩余可参与天数，今天+明天两天的剩余天数
    public boolean hasCurrentPolicy;// 是否有当前月的政策
    /**
     * Primitive, so it reads 0 when absent, whereas income is a Double and can be null.
     */
    public double totalPoint;// 当月总积分
    public DateTime incomeMonth;// 当天收入月份
    public Double income;//  当天收入
    public String historyPolicyStatus;// 上月政策参与状态
    public boolean popUpFlag;//  是否需要弹窗
    public String nextMonthPolicyStatus;// 下月政策准备状态
    public JFPolicy currentPolicy;// 当前政策（在活动有效时间）
}
