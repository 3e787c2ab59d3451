package com.ixvoro.android.transportboss.view.model;

import java.util.List;

/**
 * Problem chart points plus average and total display strings.
 */
public class ProblemChartActivityUIBean {
    public List<ChartUIBean> problemDetail;
    public String problemAverageAmount;
    public String problemAmount;
}
