/*
 * Holds a list of policy completion items plus a total discount amount.
 */
package com.ixvoro.android.transportboss.model.quantitycompletion;

import java.util.List;

public class PolicyCompletion {

    public List<PolicyCompletionListItem> policyCompletionVoList;

    public Double totalPolicyDiscountAmount;

}
