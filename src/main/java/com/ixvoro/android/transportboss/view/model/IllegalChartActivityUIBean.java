package com.ixvoro.android.transportboss.view.model;

import java.util.List;

/**
 * Holds three chart series, each with its total kept as a display string.
 */
public class IllegalChartActivityUIBean {
    public List<ChartUIBean> unusedDetail;
    public List<ChartUIBean> embezzleDetail;
    public List<ChartUIBean> embezzledDetail;
    public String unusedAmount;
    public String embezzleAmount;
    public String embezzledAmount;
}
