/*
 * Arrival statistics for a site: daily count and share, averages, monthly and yearly totals, and a
 * per-date series. hasSonSite is a primitive, so it reads false when never set.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

public class ArrivalResModel {
    /**
     * 是否有子部门
     */
    public boolean hasSonSite;

    /**
     * 日到件
     */
    public Long arrivalNum;

    /**
     * 日到件占比
     */
    public Double arrivalPercent;

    public Long avgArrivalNum;

    public Double avgArrivalWeight;

    public Long monthArrivalNum;

    public Double monthArrivalWeight;

    /**
     * 月到件占比（当日和前一天月到件占比的差值）
     */
    public Double monthArrivalPercent;

    public Long yearArrivalNum;

    /**
     * Per-date points, each an ItemModel holding num and collectDate.
     */
    public List<ItemModel> dataList;


}
