package com.ixvoro.android.transportboss.view.model;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Data for a dispatch chart screen: chart points, day and month growth rates as floats, and day,
 * average, month and year totals.
 */
public class DispatchChartActivityUIBean {
    public List<ChartUIBean> dispatchDetail;
    public float dayIncreaseRate;
    public long dispatchDayAmount;
    public float monthIncreaseRate;
    public long dispatchDayAverageAmount;
    public long dispatchMonthAmount;
    public long dispatchYearAmount;
    /**
     * The selected date is a Joda DateTime. hasSecondSite defaults to false.
     */
    public DateTime selectedDateTime;
    public boolean hasSecondSite = false;
}
