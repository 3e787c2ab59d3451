/*
 * One point of a date series: a numeric value and its collection date.
 */
package com.ixvoro.android.transportboss.model.response;

import org.joda.time.DateTime;

public class ItemModel {

    public Double num;

    public DateTime collectDate;

}
