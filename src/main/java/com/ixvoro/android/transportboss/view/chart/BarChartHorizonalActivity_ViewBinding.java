/*
 * Looks up BarChartHorizonalActivity's toolbar and horizontal bar chart by id in the source view,
 * casts each to its field type and stores them in the activity. unbind sets both fields back to
 * null.
 */
package com.ixvoro.android.transportboss.view.chart;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.github.mikephil.charting.charts.BarChart;

public class BarChartHorizonalActivity_ViewBinding implements Unbinder {
  private BarChartHorizonalActivity target;

  public BarChartHorizonalActivity_ViewBinding(BarChartHorizonalActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, and the quoted field name appears in
    // the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_detail_horizonal_toolbar, "field 'toolbar'", Toolbar.class);
    target.hBarChart = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_detail_horizonal_barChart, "field 'hBarChart'", BarChart.class);
  }

  @Override
  public void unbind() {
    // Unbinding works once: target is nulled first, so any further call throws
    // IllegalStateException.
    BarChartHorizonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.hBarChart = null;
  }
}
