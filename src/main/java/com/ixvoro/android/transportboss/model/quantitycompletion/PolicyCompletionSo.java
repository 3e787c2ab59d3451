/*
 * Query fields for policy completion: site, month, applyCode and policyItemId.
 */
package com.ixvoro.android.transportboss.model.quantitycompletion;

import org.joda.time.DateTime;

public class PolicyCompletionSo {

    public Long siteId;

    public DateTime queryMonth;

    public String applyCode;

    public Long policyItemId;
}
