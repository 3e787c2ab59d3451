/*
 * Request with a collect date and a dateType string whose listed values are TYPE_MONTH and
 * TYPE_DAY.
 */
package com.ixvoro.android.transportboss.model.request;

import org.joda.time.DateTime;

public class CustomerOutReqModel {

    /**
     * collectDate : 12556826400
     * dateType : DAY
     */
    public final static String TYPE_MONTH = "MONTH";
    public final static String TYPE_DAY = "DAY";
    public DateTime collectDate;
    /**
     * Nothing in this class checks dateType against the two constants.
     */
    public String dateType;
}
