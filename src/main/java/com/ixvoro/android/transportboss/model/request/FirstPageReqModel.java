/*
 * Request carrying only a collect date as a Joda DateTime.
 */
package com.ixvoro.android.transportboss.model.request;

import org.joda.time.DateTime;

public class FirstPageReqModel {

    /**
     * collectDate : 12556826400
     */

    public DateTime collectDate;
}
