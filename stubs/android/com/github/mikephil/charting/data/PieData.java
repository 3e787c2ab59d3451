/* Stand-in for MPAndroidChart's PieData (v3.0.x API): the one data set of a pie chart. A
 * highlight's x is the index of the slice. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData extends ChartData<IPieDataSet> {

    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public IPieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        IPieDataSet set = getDataSet();
        if (highlight == null || set == null) return null;
        int index = (int) highlight.getX();
        if (index < 0 || index >= set.getEntryCount()) return null;
        return set.getEntryForIndex(index);
    }

    /** Sum of the slices' absolute values. */
    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        if (set == null) return 0f;
        for (int i = 0; i < set.getEntryCount(); i++) sum += Math.abs(set.getEntryForIndex(i).getY());
        return sum;
    }
}
