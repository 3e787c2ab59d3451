package com.ixvoro.android.transportboss.period;

import org.joda.time.DateTime;

/**
 * A period from start to end, both inclusive. PeriodCalculator builds them (start at the first
 * day's start, end at the last day's last millisecond); a one-day period may also have start equal
 * to end. It travels as JSON between screens, hence the public fields and the no-arg constructor.
 */
public class DateRange {

    public DateTime start;
    public DateTime end;

    public DateRange() {
    }

    public DateRange(DateTime start, DateTime end) {
        this.start = start;
        this.end = end;
    }
}
