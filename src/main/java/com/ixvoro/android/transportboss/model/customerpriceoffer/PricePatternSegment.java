package com.ixvoro.android.transportboss.model.customerpriceoffer;

public class PricePatternSegment {

    public Long id;   //主键ID
    public Long quotationModeId;//价格模板id
    public String quotationModeName;//价格模版名称
    public FloatingProfitType floatingProfitType;//浮动利润类型 ---RATIO 按百分比；UNIT_ADD 单价补收
    public Double floatingProfitContent;  //利润收益 比例、单价补收非比例
    /**
     * Primitive ints, so a missing bound reads as 0. The bounds in CustomerPriceKgSegment are
     * nullable Doubles.
     */
    public int kgSegEnd;//kg数 结束
    public int kgSegStart;//kg数 开始
}
