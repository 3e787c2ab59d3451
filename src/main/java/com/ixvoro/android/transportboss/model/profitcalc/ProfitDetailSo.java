/*
 * Query for paged money entries within a fee date range, filtered by item, site, summaryType and
 * itemType.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

import org.joda.time.DateTime;

public class ProfitDetailSo {

    public Long itemId;

    public Long siteId;

    public String summaryType;

    public String itemType;

    public DateTime lastLoadedDate;

    public DateTime feeStartDate;

    public DateTime feeEndDate;

    /**
     * currentPage and pageSize are primitive ints and default to 0 when never set.
     */
    public int currentPage;

    public int pageSize;
}
