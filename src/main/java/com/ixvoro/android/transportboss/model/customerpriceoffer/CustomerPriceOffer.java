package com.ixvoro.android.transportboss.model.customerpriceoffer;

import java.util.List;

import org.joda.time.DateTime;

public class CustomerPriceOffer {


    public Long id;//报价表ID
    public String name;//报价单名称
    public DateTime quotationDate;//开单时间
    public Long quotationModeId;//价格模板id
    public String quotationModeName;//价格模版名称
    public Long siteId;
    public List<CustomerPriceByArea> quotationDetailList;//客户价格区域详情
    public FloatingProfitType floatingProfitType;//浮动利润类型
    /**
     * Read together with floatingProfitType: a ratio for RATIO, a per-unit surcharge for UNIT_ADD.
     */
    public Double floatingProfitContent;//浮动利润收益 比例非比例
    public CustomerPriceOfferStatus infoStatus;//单据状态  草稿 / 最终状态
    public String reMark;//备注
    public Double cargoVolumeScale;//货量配比
    public String sharedQuotationDetailListUrl;//页面分享的URL
    public String qrCodeImageUrl;//二维码图片URL
}
