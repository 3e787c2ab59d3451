/*
 * One courier's dispatch figures. The daily rate is a primitive double, while the month and day
 * totals are boxed Longs that can be null.
 */
package com.ixvoro.android.transportboss.view.model;

public class CourierDispatchInfoUIBean {
    public String courierCode;
    public String courierName;
    public double courierDispatchRate1Day;
    public Long courierDispatchMonthTotal;
    public Long courierDispatchDayTotal;
}
