package com.ixvoro.android.transportboss.view.model;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Data for a sign chart screen: chart points and day, average, month and year sign totals.
 */
public class SignChartActivityUIBean {
    public List<ChartUIBean> signDetail;
    public long signDayAmount;
    public long signDayAverageAmount;
    public long signMonthAmount;
    public long signYearAmount;
    /**
     * It starts at Long.MIN_VALUE rather than 0, so a value never assigned can be told apart from
     * a real zero count.
     */
    public long unsignYesterdayAmount = Long.MIN_VALUE;
    public DateTime selectedDateTime;
    public boolean hasSecondSite;
}
