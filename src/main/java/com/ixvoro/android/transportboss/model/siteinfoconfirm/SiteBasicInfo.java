package com.ixvoro.android.transportboss.model.siteinfoconfirm;

/**
 * A site's basic details, shown read-only on the site confirmation screen.
 */
public class SiteBasicInfo {

    public String siteName;          //网点名称
    public String siteStatus;        //网点状态
    public String siteCanton;        //所属行政区
    public String siteAddressDetail; //详细地址
    public String submitCenterNames; //交件中心
    public String acquireCenterNames;//提件中心
    public String dispatchLimitTime; //派件时效
    public Integer contractAreaCount;//承包区数量
}
