package com.ixvoro.android.transportboss.model.jf;

import java.util.List;

import org.joda.time.DateTime;

public class JFPolicy {

    /**
     * Labels for joinStatus. Both JOIN_STATES_* and JOIN_STATS_* prefixes are in use.
     */
    public static String JOIN_STATES_CAN_JOIN = "待参与";
    public static String JOIN_STATES_END = "已结束";


    public static String JOIN_STATS_JOINING  = "参与中";
    /**
     * Same text as JFFirstPageSummary.HIS_JOIN_STATUS_JOINED.
     */
    public static String JOIN_STATS_ALREADY_JOIN  = "已参与";

    public Long detailId;// 明细信息Id  经营视角页面时，是这个模块的数据
    public Long canJoinId;// 参与活动的Id 主键  福利中心页面积分活动的时候 是这个canjoinId
    public Long siteId;// 站点Id
    public String siteCode;// 网点简码
    public Long policyItemId;// 档次Id
    public Long policyId;// 积分政策Id
    public Boolean activeFlag;// 政策是否开启
    public Double point;// 积分

    /**
     * Primitive doubles, so a missing bound reads as 0.
     */
    public double weightMin;// 规则最小吨位
    public double weightMax;// 规则最大吨位
    public double overgoalExpectReward;// 超过目标后预计获得积分
    /**
     * Boxed, so null is possible as well as 0.
     */
    public Integer incrRatio;// 超额时积分涨幅    如果为0，不展示

    //	有效时间部分：
    public DateTime canJoinEffectDate;//  可参与生效时间
    public DateTime canJoinExpireDate;// 可参与失效时间
    public DateTime canJoinMonth;// 活动月份

    //	我参与的活动
    public Double yesterdayPoint;
    public Integer residueCanJoinDay;//将要结束的活动用
    public DateTime joinMonth;
    /**
     * Compared against the JOIN_STATES_* and JOIN_STATS_* labels above.
     */
    public String joinStatus;

    public List<JFPolicyFlow> flowList;
}
