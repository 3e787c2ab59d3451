/*
 * Holds center and site arrival chart points with their totals, the totals kept as display
 * strings.
 */
package com.ixvoro.android.transportboss.view.model;

import java.util.List;

public class ArriveChartActivityUIBean {
    public List<ChartUIBean> centerArriveDetail;
    public List<ChartUIBean> siteArriveDetail;
    public String centerArriveAmount;
    public String siteArriveAmount;
}
