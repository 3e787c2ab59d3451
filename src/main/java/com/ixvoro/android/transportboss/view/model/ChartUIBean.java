/*
 * One chart point: a Joda DateTime with a double value. Many chart beans in this package hold
 * lists of these.
 */
package com.ixvoro.android.transportboss.view.model;

import org.joda.time.DateTime;

public class ChartUIBean {
    public DateTime collectDate;
    public double num;
}
