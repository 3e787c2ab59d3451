package com.ixvoro.android.transportboss.view.model;

import java.util.List;

/**
 * Holds leave chart points plus average and total display strings.
 */
public class LeaveChartActivityUIBean {
    public List<ChartUIBean> leaveDetail;
    public String leaveAverageAmount;
    public String leaveAmount;

}
