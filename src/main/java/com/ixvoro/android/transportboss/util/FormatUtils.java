/*
 * Formats dates, numbers and percentages for display with Joda-Time and java.text. formatFixed and
 * formatPercent share one NumberFormat, created lazily in the default locale with half-up rounding
 * and no grouping. Both set its fraction digits on every call before formatting. Most helpers map
 * a null value to a default text, and formatDecimal and formatScaled both end in formatFixed.
 */
package com.ixvoro.android.transportboss.util;

import android.graphics.Color;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

import org.joda.time.DateTime;

public class FormatUtils {

    private static NumberFormat numberFormat;

    public static DateTime subtractMonths(DateTime date, int num) {
        return date.minusMonths(num);
    }

    public static DateTime subtractYears(DateTime date, int num) {
        return date.minusYears(num);
    }

    /** Whether date lies in other's month or a later one; days and times are not compared. */
    public static boolean isMonthOnOrAfter(DateTime date, DateTime other) {
        // Months are counted as year*12+month, so December of year Y (12Y+12) comes before January
        // of Y+1 (12Y+13).
        return date.getYear() * 12 + date.getMonthOfYear() >= other.getYear() * 12 + other.getMonthOfYear();
    }

    /**
     * A null pattern falls back to date and time to the second; a null date returns the default
     * text even when a pattern is given.
     */
    public static String formatDateTime(DateTime date, String strFormat, String defaultTextIfDateNull) {
        String format = strFormat;
        if (format == null)
            format = "yyyy-MM-dd HH:mm:ss";
        if (date == null)
            return defaultTextIfDateNull;
        return date.toString(format);
    }

    public static String formatDouble(Double value, String format, String defaultText) {
        String t = defaultText;
        if (t == null)
            t = "0";
        String f = format;
        if (f == null)
            f = "%.2f";
        if (value == null)
            return t;
        return String.format(f, value);
    }

    public static String formatLong(Long value, String defaultText) {
        String t = defaultText;
        if (t == null)
            t = "0";
        if (value == null)
            return t;
        return String.format("%d", value);
    }

    public static String formatDecimal(Double value, int decimal) {
        return formatFixed(value, decimal, null);
    }

    public static String formatScaled(Double value, int decimal, double times) {
        return formatScaledWithDefault(value, decimal, times, null);
    }

    public static String formatScaledWithDefault(Double value, int decimal, double times, String defaultText) {
        String t = defaultText;
        // The null default here is 0.00, not the - that formatFixed would use; e.g. 0.1234 with
        // decimal 2 and times 100 gives "12.34".
        if (t == null)
            t = "0.00";
        if (value == null)
            return t;
        return formatDecimal(value * times, decimal);
    }

    public static String formatFixed(Double value, int num, String defaultText) {
        String t = defaultText;
        if (t == null)
            t = "-";
        if (value == null)
            return t;
        // Created once and shared with formatPercent; each caller sets both fraction-digit limits
        // again, so one call's digits do not carry into the next.
        if (numberFormat == null) {
            numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            numberFormat.setGroupingUsed(false);
        }
        numberFormat.setMaximumFractionDigits(num);
        numberFormat.setMinimumFractionDigits(num);
        return numberFormat.format(value);
    }

    public static double percentage(Double p1, Double p2) {
        if (p1 == null || p2 == null)
            return 0;
        // A zero divisor returns 0 instead of infinity or NaN; otherwise, e.g., 1 and 4 give 25.0.
        if (p2 == 0)
            return 0;

        return p1 / p2 * 100;
    }

    public static String formatPercent(Double value, int num) {
        // Null gives 0.00% whatever num is; otherwise the value is scaled by 100, e.g. 0.5 with
        // num 1 gives "50.0%".
        if (value == null)
            return "0.00%";
        Double v = value * 100;
        if (numberFormat == null) {
            numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            numberFormat.setGroupingUsed(false);
        }
        numberFormat.setMaximumFractionDigits(num);
        numberFormat.setMinimumFractionDigits(num);

        return String.format("%s%%", numberFormat.format(v));
    }

    public static DateTime now() {
        return DateTime.now();
    }

    public static DateTime yesterday() {
        return now().minusDays(1);
    }

    public static int ceilDiv(long dividend, long divisor) {
        // Rounds the quotient up for positive operands: 7 by 2 gives 3, and 6 by 2 gives 3. A
        // divisor of 0 throws ArithmeticException from the remainder.
        if (dividend % divisor == 0)
            return (int) (dividend / divisor);
        else
            return (int) (dividend / divisor) + 1;
    }

    public static boolean isEmpty(List list) {
        if (list == null)
            return true;
        return list.size() == 0;
    }

    public static void setPercentText(Double value, TextView percentView) {
        // value must be non-null, since it is unboxed for the comparison; zero takes the red
        // branch with negatives, e.g. 0 shows "0.00%" in red.
        if (value > 0) {
            percentView.setTextColor(Color.parseColor("#57D1C2"));
            percentView.setText("+" + formatDecimal(value, 2) + "%");
        } else {
            percentView.setTextColor(Color.RED);
            percentView.setText(formatDecimal(value, 2) + "%");
        }
    }
}
