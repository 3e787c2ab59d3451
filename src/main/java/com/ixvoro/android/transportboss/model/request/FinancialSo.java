/*
 * Request naming a site by id and name, with a collect date and a dateType string.
 */
package com.ixvoro.android.transportboss.model.request;

import org.joda.time.DateTime;

public class FinancialSo {
    public Long siteId;
    public String siteName;

    /**
     * The listed values for dateType; no code here enforces them.
     */
    public final static String TYPE_MONTH = "MONTH";
    public final static String TYPE_DAY = "DAY";
    /**
     * collectDate : 12556826400
     * dateType : DAY
     */

    public DateTime collectDate;

    public String dateType;
}
