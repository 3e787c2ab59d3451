/*
 * Request by collect date, dateType, and a type string taken from SEND, SIGN or ARRIVAL.
 */
package com.ixvoro.android.transportboss.model.request;

import org.joda.time.DateTime;

public class SecondReqModel {

    public final static String SEND = "SEND";  //发派
    public final static String SIGN = "SIGN";  //签收
    public final static String ARRIVAL = "ARRIVAL";  //到件

    /**
     * collectDate : 12556826400
     * dateType : WEEK
     * type : SEND
     */

    public DateTime collectDate;
    /**
     * This class declares no constants for dateType; the doc comment example shows WEEK.
     */
    public String dateType;
    public String type;
}
