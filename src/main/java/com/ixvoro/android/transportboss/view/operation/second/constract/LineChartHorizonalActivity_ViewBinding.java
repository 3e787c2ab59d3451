/*
 * Looks up the toolbar and line chart of a LineChartHorizonalActivity inside a given view tree and
 * assigns them to the activity's fields; unbind later clears those fields again and can run only
 * once.
 */
package com.ixvoro.android.transportboss.view.operation.second.constract;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.github.mikephil.charting.charts.LineChart;

public class LineChartHorizonalActivity_ViewBinding implements  Unbinder{
    private LineChartHorizonalActivity target;


    public LineChartHorizonalActivity_ViewBinding(LineChartHorizonalActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_line_chart_horizonal_toolbar, "field 'toolbar'", Toolbar.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.activity_line_chart_horizonal_lineChart, "field 'lineChart'", LineChart.class);
    }

    @Override
    public void unbind() {
        LineChartHorizonalActivity target = this.target;
        // A second unbind finds target already null and fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.lineChart = null;
    }
}
