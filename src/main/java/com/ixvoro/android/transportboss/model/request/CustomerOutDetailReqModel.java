/*
 * Paged request for one customer's records, filtered by code, statusDetail and a record date
 * range.
 */
package com.ixvoro.android.transportboss.model.request;

import org.joda.time.DateTime;

public class CustomerOutDetailReqModel {
    public int currentPage;
    /**
     * pageSize starts at 50 and currentPage at 0 unless the caller sets them.
     */
    public int pageSize = 50;

    /**
     * customerId : 10591741492
     */

    public Long customerId;
    public String code;
    public String statusDetail;
    public DateTime recordDateStart;
    public DateTime recordDateEnd;
}
