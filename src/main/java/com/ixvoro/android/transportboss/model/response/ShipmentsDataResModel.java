/*
 * Shipment statistics shaped like ArrivalResModel but for sending: daily weight and share,
 * averages, monthly and yearly totals, the month share difference and a per-date series.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

public class ShipmentsDataResModel {
    /**
     * 是否有子部门
     */
    public boolean hasSonSite;

    /**
     * 日发件
     */
    public Double sendWeight;
    /**
     * 日发件占比
     */
    public Double sendPercent;

    public Long avgSendNum;

    public Double avgSendWeight;

    public Long monthSendNum;

    public Double monthSendWeight;

    public Double yearSendWeight;

    /**
     * 月发件占比（当日和前一天月发件占比的差值）
     */
    public Double monthSendPercent;

    public List<ItemModel> dataList;


}
