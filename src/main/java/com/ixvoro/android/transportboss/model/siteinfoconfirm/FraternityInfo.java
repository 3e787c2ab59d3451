package com.ixvoro.android.transportboss.model.siteinfoconfirm;

/**
 * One peer company (经营同行) in the multi-choice list, with its check state.
 */
public class FraternityInfo {

    public String name;

    /**
     * Primitive, so a new entry starts unchecked.
     */
    public boolean actionSelected;
}
