/*
 * Holds one dated money entry, linked to its category through itemId, itemName, itemOrigin and
 * itemType.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

import org.joda.time.DateTime;

public class MoneyDetail {

    public Long lockVersion;

    public Long siteId;

    public String itemName;

    public String itemOrigin;

    public DateTime feeDate;

    public Long id;

    public Long itemId;

    public String itemType;

    public String reMark;

    /**
     * money is a boxed Double, so it can be null when unset.
     */
    public Double money;

    public Long customProfitDetailId;
}
