/*
 * One customer's shipment trend: name, send weight and a per-date series.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

public class CustomerOutTrendResModel {

    public String customerName;

    public List<ItemModel> dataList;

    public Double sendWeight;
}
