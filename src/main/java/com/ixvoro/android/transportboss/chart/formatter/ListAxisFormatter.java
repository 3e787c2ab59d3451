package com.ixvoro.android.transportboss.chart.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels an axis from a list: the label at position x is labels[(int) x], and a position outside
 * the list gets "". Charts put entry i at x = i, so the labels must be set in the entries' order.
 * The axis keeps this instance, so setLabels can replace the labels on every load.
 */
public class ListAxisFormatter implements IAxisValueFormatter {

    private List<String> labels = new ArrayList<>();

    public ListAxisFormatter() {
    }

    /**
     * A null list clears the labels.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels != null ? labels : new ArrayList<String>();
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        if (index < 0 || index >= labels.size()) {
            return "";
        }
        String label = labels.get(index);
        return label != null ? label : "";
    }
}
