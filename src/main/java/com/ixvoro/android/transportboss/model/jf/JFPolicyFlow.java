package com.ixvoro.android.transportboss.model.jf;

public class JFPolicyFlow {



    public String flowName;// 阶段名称 目前仅string， 为空时，不展示
    /**
     * Only relevant when flowType is "1", as the flowType rule says.
     */
    public double weightDayDiff;// 差异天数
    public double weightDiff;// 差异吨数
    /**
     * Kept as a string, so compare it with "1" or "2", not with numbers.
     */
    public String flowType;// 阶段类型  null-非阶段，1-平缓阶段（显示差异吨数差异天数），2-鼓励阶段（显示比例和奖励）
    public double weight;// 日均吨位
    public double targetWeight;// 目标吨位
    public double rewardPerTon;// 预计积分数
    public Long flowId;// Id 为空时不展示
    /**
     * int here, while JFPolicy holds the same bounds as double.
     */
    public int weightMax;// 规则最大吨位
    public int weightMin;// 规则最小吨位
    public int incrRatio;// 超额时积分涨幅
    public double overgoalExpectReward;// 超过目标后预计获得积分
    public Long columnId;// 档次Id
}
