package com.ixvoro.android.transportboss.model.siteinfoconfirm;

/**
 * Settings of the type-and-count picker, passed to it as JSON.
 */
public class InventorySelectorOption {

    /**
     * The choices, joined with "、"
     */
    public String options;
    /**
     * What is picked, e.g. "车型" or "人员"
     */
    public String desc;
    /**
     * Unit of the count, e.g. "辆" or "人"
     */
    public String unit;
    /**
     * Allowed count range, both ends included
     */
    public Integer minCount;
    public Integer maxCount;
}
