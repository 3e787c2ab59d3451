package com.ixvoro.android.transportboss.period;


import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

/**
 * Calendar periods relative to the current time (DateTime.now(), so a test can fix it through
 * Joda's DateTimeUtils): whole weeks (Monday to Sunday), months and years counted back by an
 * offset, single days, and the ends of the previous week and month. A period starts at its first
 * day's start and ends at the last millisecond of its last day.
 */
public class PeriodCalculator {

    /**
     * The week (Monday to Sunday) that lies offset weeks before the current one; 0 is this week.
     */
    public DateRange getWeekRange(int offset) {
        DateTime start = DateTime.now().minusWeeks(offset)
                .withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
        return new DateRange(start, start.plusWeeks(1).minusMillis(1));
    }

    /**
     * The calendar month offset months before the current one; 0 is this month.
     */
    public DateRange getMonthRange(int offset) {
        DateTime start = DateTime.now().withTimeAtStartOfDay().withDayOfMonth(1).minusMonths(offset);
        return new DateRange(start, start.plusMonths(1).minusMillis(1));
    }

    /**
     * The calendar year offset years before the current one; 0 is this year.
     */
    public DateRange getYearRange(int offset) {
        DateTime start = DateTime.now().withTimeAtStartOfDay().withDayOfYear(1).minusYears(offset);
        return new DateRange(start, start.plusYears(1).minusMillis(1));
    }

    /**
     * The number of days in the month that holds date, e.g. 29 for February 2024.
     */
    public int daysInMonth(DateTime date) {
        return date.dayOfMonth().getMaximumValue();
    }

    /**
     * The start of the day that lies days days before today; 0 is today.
     */
    public DateTime daysAgo(int days) {
        return startOfDay(DateTime.now().minusDays(days));
    }

    /**
     * The end of the day that lies days days before today; 0 is today.
     */
    public DateTime getDaysAgoEnd(int days) {
        return endOfDay(DateTime.now().minusDays(days));
    }

    /**
     * The end of the previous week's Sunday.
     */
    public DateTime lastWeekend() {
        return getWeekRange(1).end;
    }

    /**
     * Same as lastWeekend.
     */
    public DateTime getLastWeekEnd() {
        return lastWeekend();
    }

    /**
     * The end of the previous month's last day.
     */
    public DateTime lastMonthEnd() {
        return getMonthRange(1).end;
    }

    /**
     * Same as lastMonthEnd.
     */
    public DateTime getLastMonthEnd() {
        return lastMonthEnd();
    }

    /**
     * The first millisecond of date's day.
     */
    public DateTime startOfDay(DateTime date) {
        return date.withTimeAtStartOfDay();
    }

    /**
     * The last millisecond of date's day.
     */
    public DateTime endOfDay(DateTime date) {
        return date.withTimeAtStartOfDay().plusDays(1).minusMillis(1);
    }
}
