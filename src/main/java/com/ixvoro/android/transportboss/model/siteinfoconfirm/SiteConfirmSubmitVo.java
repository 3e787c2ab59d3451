package com.ixvoro.android.transportboss.model.siteinfoconfirm;

/**
 * Submission of a filled-in site inventory, sent as the req part of bossAppNotice/operateNotice.
 */
public class SiteConfirmSubmitVo {

    /**
     * 公告ID (BFRMessage.id)
     */
    public Long id;

    public SiteInventoryVo siteMakeInventoryVo;
}
