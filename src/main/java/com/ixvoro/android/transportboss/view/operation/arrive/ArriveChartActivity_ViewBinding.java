/*
 * Connects an ArriveChartActivity to its views. The constructor finds each required view in
 * source, casts it to the field's widget type and assigns it. Five views also get a debouncing
 * click listener that forwards to the activity's single onClick(View): the two month arrows, the
 * current-date text, the horizon icon and the second-site button. These five are also kept in this
 * class so that unbind can detach their listeners after it nulls every activity field.
 */
package com.ixvoro.android.transportboss.view.operation.arrive;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.github.mikephil.charting.charts.BarChart;

public class ArriveChartActivity_ViewBinding implements Unbinder {
  private ArriveChartActivity target;

  /**
   * These fields hold the same View objects that are given to the activity. Listener removal in
   * unbind still works after the activity's own fields are nulled.
   */
  private View lastMonthClickView;
  private View currentDateClickView;
  private View nextMonthClickView;
  private View horizonClickView;
  private View secondSiteDetailClickView;

  /**
   * target is final because the anonymous listeners capture it. All five listeners call the same
   * onClick with the clicked view, so the activity must tell the sources apart itself.
   */
  public ArriveChartActivity_ViewBinding(final ArriveChartActivity target, View source) {
    this.target = target;

    View view;
    // The find and the cast are separate steps because the same View is needed both for the field
    // and for the listener. A missing id or a wrong widget type makes binding fail here.
    view = Utils.findRequiredView(source, R.id.activity_send_chart_ivDateLastMonth, "field 'ivDateLastMonth' and method 'onClick'");
    target.ivDateLastMonth = Utils.castView(view, R.id.activity_send_chart_ivDateLastMonth, "field 'ivDateLastMonth'", ImageView.class);
    lastMonthClickView = view;
    // The debouncing listener ignores a click that follows another before the main thread has
    // re-enabled clicks, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_chart_tvCurrentDate, "field 'tvCurrentDate' and method 'onClick'");
    target.tvCurrentDate = Utils.castView(view, R.id.activity_send_chart_tvCurrentDate, "field 'tvCurrentDate'", TextView.class);
    currentDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_send_chart_ivDateNextMonth, "field 'ivDateNextMonth' and method 'onClick'");
    target.ivDateNextMonth = Utils.castView(view, R.id.activity_send_chart_ivDateNextMonth, "field 'ivDateNextMonth'", ImageView.class);
    nextMonthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener here. They are stored only for the activity's own use.
    target.tvSendTotal = Utils.findRequiredViewAsType(source, R.id.activity_send_chart_tvSendTotal, "field 'tvSendTotal'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.activity_send_chart_barChart, "field 'barChart'", BarChart.class);
    view = Utils.findRequiredView(source, R.id.activity_send_chart_ivHorizon, "field 'ivHorizon' and method 'onClick'");
    target.ivHorizon = Utils.castView(view, R.id.activity_send_chart_ivHorizon, "field 'ivHorizon'", ImageView.class);
    horizonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_send_chart_toolbar, "field 'toolbar'", Toolbar.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.activity_send_chart_layout, "field 'bottomLayout'", LinearLayout.class);
    // The four labels and their number views come from ids prefixed view_operation_detail. That
    // section must be part of the layout, or these required lookups fail.
    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTopLeftNum = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_top_left_num, "field 'tvTopLeftNum'", TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_top_right, "field 'tvTopRight'", TextView.class);
    target.tvTopRightNum = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_top_right_num, "field 'tvTopRightNum'", TextView.class);
    target.tvBottomLeft = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_bottom_left, "field 'tvBottomLeft'", TextView.class);
    target.tvBottomLeftNum = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_bottom_left_num, "field 'tvBottomLeftNum'", TextView.class);
    target.tvBottomRight = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_bottom_right, "field 'tvBottomRight'", TextView.class);
    target.tvBottomRightNum = Utils.findRequiredViewAsType(source, R.id.view_operation_detail_bottom_right_num, "field 'tvBottomRightNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_operation_detail_bottom_secondSiteDetailBtn, "field 'secondSiteDetailBtn' and method 'onClick'");
    target.secondSiteDetailBtn = Utils.castView(view, R.id.view_operation_detail_bottom_secondSiteDetailBtn, "field 'secondSiteDetailBtn'", Button.class);
    secondSiteDetailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ArriveChartActivity target = this.target;
    // After a first unbind, target is null, so a repeat call throws here instead of dereferencing
    // listener views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDateLastMonth = null;
    target.tvCurrentDate = null;
    target.ivDateNextMonth = null;
    target.tvSendTotal = null;
    target.barChart = null;
    target.ivHorizon = null;
    target.toolbar = null;
    target.bottomLayout = null;
    target.tvTopLeft = null;
    target.tvTopLeftNum = null;
    target.tvTopRight = null;
    target.tvTopRightNum = null;
    target.tvBottomLeft = null;
    target.tvBottomLeftNum = null;
    target.tvBottomRight = null;
    target.tvBottomRightNum = null;
    target.secondSiteDetailBtn = null;

    // The saved views are used because the activity's fields are already null. Removing each
    // listener drops that listener's reference to the activity, and nulling the saved view leaves
    // this binding holding no views.
    lastMonthClickView.setOnClickListener(null);
    lastMonthClickView = null;
    currentDateClickView.setOnClickListener(null);
    currentDateClickView = null;
    nextMonthClickView.setOnClickListener(null);
    nextMonthClickView = null;
    horizonClickView.setOnClickListener(null);
    horizonClickView = null;
    secondSiteDetailClickView.setOnClickListener(null);
    secondSiteDetailClickView = null;
  }
}
