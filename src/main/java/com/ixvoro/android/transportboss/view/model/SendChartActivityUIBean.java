package com.ixvoro.android.transportboss.view.model;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Data for a send chart screen: chart points, day and month growth rates as doubles, and day,
 * average, month and year totals.
 */
public class SendChartActivityUIBean {
    public List<ChartUIBean> sendDetail;
    public double dayIncreaseRate;
    public long sendDayAmount;
    public double monthIncreaseRate;
    public long sendDayAverageAmount;
    public long sendMonthAmount;
    public long sendYearAmount;
    public DateTime selectedTime;
    /**
     * hasSecondSite defaults to false; selectedTime is a Joda DateTime.
     */
    public boolean hasSecondSite = false;
}
