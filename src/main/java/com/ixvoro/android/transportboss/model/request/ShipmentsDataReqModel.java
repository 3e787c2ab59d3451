/*
 * Request for one site by collect date and dateType, using the TYPE_MONTH or TYPE_DAY strings.
 */
package com.ixvoro.android.transportboss.model.request;

import org.joda.time.DateTime;

public class ShipmentsDataReqModel {

    /**
     * siteId : 10672306262
     * collectDate : 12556826400
     * dateType : MONTH
     */

    public final static String TYPE_MONTH = "MONTH";
    public final static String TYPE_DAY = "DAY";
    public DateTime collectDate;
    /**
     * siteId is a boxed Long and stays null unless set.
     */
    public Long siteId;
    public String dateType;
}
