/* Stand-in for MPAndroidChart's IAxisValueFormatter (v3.0.x API): turns an axis position into
 * the label drawn there. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
