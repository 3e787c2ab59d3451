package com.ixvoro.android.transportboss.chart.formatter;

import com.ixvoro.android.transportboss.util.FormatUtils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Formats axis labels and entry value labels with a fixed number of decimals, rounded half-up
 * without grouping: with 3 decimals 12.5 is shown as "12.500", with 0 decimals 1234.5 as "1235".
 */
public class DecimalFormatter implements IAxisValueFormatter, IValueFormatter {

    private final int decimals;

    public DecimalFormatter(int decimals) {
        this.decimals = Math.max(0, decimals);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return format(value);
    }

    /**
     * The float is read through its shortest decimal form, so 0.1f is rounded as 0.1.
     */
    private String format(float value) {
        return FormatUtils.formatFixed(Double.valueOf(Float.toString(value)), decimals, null);
    }
}
