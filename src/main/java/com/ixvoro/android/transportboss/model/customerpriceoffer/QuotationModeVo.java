package com.ixvoro.android.transportboss.model.customerpriceoffer;

import java.util.List;

public class QuotationModeVo {

    public Long id;   //主键ID
    public String name;//价格模板名称
    public Long siteId;//当前登录人 所属网点Id
    public String siteName;//当前登录人 所属网点名称
    /**
     * Display text only, for example "3 ~ 10 至 10 ~ 500"; nothing here parses it.
     */
    public String kgSegmentHint;//表头提示信息 格式为：3 ~ 10 至 10 ~ 500
    public List<PricePatternSegment> modeDetailVoList;//价格模板kg阶梯价格列表
}
