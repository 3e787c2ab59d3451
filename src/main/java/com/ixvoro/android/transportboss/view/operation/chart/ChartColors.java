/*
 * Holds a fixed palette of 24 colour ints, each parsed from a hex string by Color.parseColor when
 * the class is first loaded, for chart code to pick from by index.
 */
package com.ixvoro.android.transportboss.view.operation.chart;

import android.graphics.Color;

public final class ChartColors {

    /**
     * Valid indices are 0 to 23; a caller that indexes by series number must wrap past that, e.g.
     * series 25 % 24 gives index 1, or it gets ArrayIndexOutOfBoundsException.
     */
    public static final int[] colors = new int[]{
            Color.parseColor("#daef00"),
            Color.parseColor("#b2db11"),
            Color.parseColor("#6fc240"),
            Color.parseColor("#32a557"),
            Color.parseColor("#1b9c66"),
            Color.parseColor("#00957e"),
            Color.parseColor("#05818b"),
            Color.parseColor("#006881"),
            Color.parseColor("#0266a1"),
            Color.parseColor("#0950a0"),
            Color.parseColor("#253c99"),
            Color.parseColor("#3e278f"),
            Color.parseColor("#541f8b"),
            Color.parseColor("#6c1681"),
            Color.parseColor("#8c1070"),
            Color.parseColor("#af0158"),
            Color.parseColor("#d20e4c"),
            Color.parseColor("#f80032"),
            Color.parseColor("#fc281d"),
            Color.parseColor("#ff3300"),
            Color.parseColor("#fa6707"),
            Color.parseColor("#ff8b02"),
            Color.parseColor("#febd00"),
            Color.parseColor("#fee600")
    };

}
