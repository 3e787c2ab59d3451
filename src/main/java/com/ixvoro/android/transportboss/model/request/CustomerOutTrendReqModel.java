/*
 * Carries the same date fields as CustomerOutReqModel plus a customerId, with dateType again
 * taking MONTH or DAY strings.
 */
package com.ixvoro.android.transportboss.model.request;

import org.joda.time.DateTime;

public class CustomerOutTrendReqModel {

    /**
     * Other request models declare these same constants; each class holds its own copy.
     */
    public final static String TYPE_MONTH = "MONTH";
    public final static String TYPE_DAY = "DAY";

    /**
     * collectDate : 12556826400
     * customerId : 10591741492
     * dateType : DAY
     */
    public DateTime collectDate;
    public Long customerId;
    public String dateType;
}
