/* Stand-in for MPAndroidChart's IPieDataSet (v3.0.x API): a data set of pie slices. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {

    /** Gap between slices, in dp. */
    float getSliceSpace();

    /** How far a selected slice moves out, in dp. */
    float getSelectionShift();
}
