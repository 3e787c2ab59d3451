/* Stand-in for MPAndroidChart's PieDataSet (v3.0.x API): the slices of a pie with their gap and
 * selection shift. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    private float sliceSpace = 0f;
    private float selectionShift = 12f;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float spaceDp) {
        this.sliceSpace = Math.max(0f, spaceDp);
    }

    @Override
    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float shiftDp) {
        this.selectionShift = shiftDp;
    }

    @Override
    public float getSelectionShift() {
        return selectionShift;
    }
}
