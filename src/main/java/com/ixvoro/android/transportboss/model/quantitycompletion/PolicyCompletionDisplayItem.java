/*
 * A label and value pair that can hold further pairs in child, so items form a tree.
 */
package com.ixvoro.android.transportboss.model.quantitycompletion;

import java.util.List;

public class PolicyCompletionDisplayItem {

    public PolicyCompletionDisplayItem() {
    }

    /**
     * child stays null here, since this constructor sets only label and value.
     */
    public PolicyCompletionDisplayItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String label;

    public String value;

    public List<PolicyCompletionDisplayItem> child;

}
