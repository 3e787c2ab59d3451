/*
 * Holds one income or cost category as public fields, with constants giving the string values used
 * for itemOrigin and itemType, and an edit-state enum in cltAction.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

/**
 * 类描述：财务账类别查询Model
 */
public class IncomeCostType {

    public AppActionEnum cltAction;

    public Long id;

    public String itemName;

    public String itemOrigin;

    public String itemType;

    public Long siteId;

    public String reMark;

    public Boolean editable;

    public static final String ITEM_ORIGIN_SYSTEM = "SYSTEM";

    public static final String ITEM_ORIGIN_CUSTOM = "CUSTOM";

    public static final String ITEM_TYPE_INCOME = "INCOME";

    /**
     * The cost constant's value is EXPENSES, not COST, so compare itemType against this constant
     * rather than a guessed literal.
     */
    public static final String ITEM_TYPE_COST = "EXPENSES";

    public enum AppActionEnum {
        NotChanged, Deleted, Modified, Created
    }

}
