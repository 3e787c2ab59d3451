/*
 * The two states of a customer price offer, each with display text in desc.
 */
package com.ixvoro.android.transportboss.model.customerpriceoffer;

public enum CustomerPriceOfferStatus {
    DRAFT( "草稿状态"),
    FINALIZE( "最终状态");

    /**
     * Unlike FloatingProfitType, this enum has no lookup from the text back to a constant.
     */
    public String desc;

    CustomerPriceOfferStatus(String desc) {
        this.desc = desc;
    }

}
