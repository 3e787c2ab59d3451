/*
 * Holds one waybill's party names and charge and weight figures, all kept as strings.
 */
package com.ixvoro.android.transportboss.view.model;

public class BillInfoUIBean {
    public String sender;
    public String consignee;
    public String freight;
    public String freightCollect;
    public String collection;
    public String weight;
    public String supportValue;
}
