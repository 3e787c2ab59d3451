/*
 * Paged request from a start date for one price type, with 50 rows per page by default.
 */
package com.ixvoro.android.transportboss.model.request;

import org.joda.time.DateTime;

public class FineReqModel {
    public int currentPage;
    public int pageSize = 50;

    /**
     * dateStart : 12556826400
     * priceTypeId : 10672396234
     */

    public DateTime dateStart;
    public Long priceTypeId;
}
