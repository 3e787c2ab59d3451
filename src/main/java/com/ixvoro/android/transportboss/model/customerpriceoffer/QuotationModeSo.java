/*
 * Query filter for price templates by site, optionally narrowed to a single template.
 */
package com.ixvoro.android.transportboss.model.customerpriceoffer;

public class QuotationModeSo {
    public Long siteId; //当前登录人 所属网点Id
    public Long quotationModeId; //价格模板id，当有值时，表示查询该价格模板详情
    //true表示需要过滤默认模板（即某个网点无模板，则默认的所有网点模板都需要过滤掉）
    public boolean filterDefaultModeFlag;
}
