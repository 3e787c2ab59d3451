/*
 * Customer shipment summary with overall send weight and percentage, plus CargoQuantity rows
 * giving each customer's weight and percentage on a date.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

import org.joda.time.DateTime;

public class CustomerOutResModel {

    public Double sendPercent;

    public Double sendWeight;

    public List<CargoQuantity> dataList;

    public static class CargoQuantity {
        public Long customerId;
        public String customerName;
        public DateTime date;
        public Double sendPercent;
        public Double sendWeight;
    }
}
