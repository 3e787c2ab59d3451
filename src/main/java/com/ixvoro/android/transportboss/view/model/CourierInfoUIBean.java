/*
 * A courier's contact fields, codes and comment, with basic and piece salary held as floats.
 */
package com.ixvoro.android.transportboss.view.model;

public class CourierInfoUIBean {
    public String courierName;
    public String courierPhoneNumber;
    public float basicSalary;
    public float pieceSalary;
    public String courierCode;
    public String comment;
}
