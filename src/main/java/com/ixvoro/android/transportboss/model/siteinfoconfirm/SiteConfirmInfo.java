package com.ixvoro.android.transportboss.model.siteinfoconfirm;

/**
 * The inventory content of a site-inventory notice (BFRMessage.siteInventoryInfo).
 */
public class SiteConfirmInfo {

    /**
     * 网点基本信息, read-only
     */
    public SiteBasicInfo basicVo;

    /**
     * 盘点信息, edited and sent back; null when nothing was filled in yet
     */
    public SiteInventoryVo makeInventoryVo;
}
