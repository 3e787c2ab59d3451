/*
 * One policy item with its apply code, effect and expiry dates, type name, discount amount and
 * quantity figures.
 */
package com.ixvoro.android.transportboss.model.quantitycompletion;

import org.joda.time.DateTime;

public class PolicyCompletionListItem {

    public String applyCode;

    public DateTime effectDate;

    public DateTime expireDate;

    public String policyTypeName;

    /**
     * All numeric fields are boxed, so any of them can be null.
     */
    public Double policyItemDiscountAmount;

    public Long policyItemId;

    public Double policyItemQuantity;

    public Double policyItemQuantityRatio;

    public Double totalQuantity;
}
