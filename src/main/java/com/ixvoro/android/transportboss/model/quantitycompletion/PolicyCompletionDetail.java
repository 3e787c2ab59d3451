/*
 * Wraps a list of display items, each of which may nest child items.
 */
package com.ixvoro.android.transportboss.model.quantitycompletion;

import java.util.List;

public class PolicyCompletionDetail {

    public List<PolicyCompletionDisplayItem> policyItemDetailVoList;

}
