/*
 * Finds the dispatch-detail screen's views under a root view, stores them in the activity's
 * fields, and sends clicks on five of them to the activity's single onClick method. The
 * constructor does every lookup and wires every listener at once, so each listed ID must exist in
 * the inflated layout with the expected widget type, or construction fails. The clickable views
 * are also kept here so that unbind can detach their listeners later. After unbind, the activity's
 * view fields are null and the binding cannot be used again.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchdetail;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.github.mikephil.charting.charts.BarChart;

public class DispatchDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Unbind checks for null here to detect a second call.
   */
  private DispatchDetailActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four View fields below
   * serve the same purpose.
   */
  private View ivDateLastMonthView;

  private View tvCurrentDateView;

  private View ivDateNextMonthView;

  private View ivHorizonView;

  private View rlToCourierDetailView;

  public DispatchDetailActivity_ViewBinding(final DispatchDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the ID is not found under source or
    // the view is not a Toolbar. The quoted text names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvDispatchName = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_detail_tvDispatchName, "field 'tvDispatchName'", TextView.class);
    // Clickable views are fetched as plain View first, so the same reference can be cast into the
    // activity field and also given a listener.
    view = Utils.findRequiredView(source, R.id.activity_dispatch_detail_ivDateLastMonth, "field 'ivDateLastMonth' and method 'onClick'");
    target.ivDateLastMonth = Utils.castView(view, R.id.activity_dispatch_detail_ivDateLastMonth, "field 'ivDateLastMonth'", ImageView.class);
    ivDateLastMonthView = view;
    // The debouncing listener ignores a click that arrives before handling of the previous click
    // is released on a later main-thread pass, so rapid taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same target.onClick, so that method must tell them
        // apart by the view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_dispatch_detail_tvCurrentDate, "field 'tvCurrentDate' and method 'onClick'");
    target.tvCurrentDate = Utils.castView(view, R.id.activity_dispatch_detail_tvCurrentDate, "field 'tvCurrentDate'", TextView.class);
    tvCurrentDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_dispatch_detail_ivDateNextMonth, "field 'ivDateNextMonth' and method 'onClick'");
    target.ivDateNextMonth = Utils.castView(view, R.id.activity_dispatch_detail_ivDateNextMonth, "field 'ivDateNextMonth'", ImageView.class);
    ivDateNextMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDispatchTotal = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_detail_tvDispatchTotal, "field 'tvDispatchTotal'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_detail_barChart, "field 'barChart'", BarChart.class);
    view = Utils.findRequiredView(source, R.id.activity_dispatch_detail_ivHorizon, "field 'ivHorizon' and method 'onClick'");
    target.ivHorizon = Utils.castView(view, R.id.activity_dispatch_detail_ivHorizon, "field 'ivHorizon'", ImageView.class);
    ivHorizonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_dispatch_detail_rlToCourierDetail, "field 'rlToCourierDetail' and method 'onClick'");
    target.rlToCourierDetail = Utils.castView(view, R.id.activity_dispatch_detail_rlToCourierDetail, "field 'rlToCourierDetail'", RelativeLayout.class);
    rlToCourierDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DispatchDetailActivity target = this.target;
    // Clearing this.target before touching the fields makes a second unbind throw here rather than
    // fail partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvDispatchName = null;
    target.ivDateLastMonth = null;
    target.tvCurrentDate = null;
    target.ivDateNextMonth = null;
    target.tvDispatchTotal = null;
    target.barChart = null;
    target.ivHorizon = null;
    target.rlToCourierDetail = null;

    // Removing the listeners releases the anonymous classes that capture target, so these views no
    // longer keep the activity reachable.
    ivDateLastMonthView.setOnClickListener(null);
    ivDateLastMonthView = null;
    tvCurrentDateView.setOnClickListener(null);
    tvCurrentDateView = null;
    ivDateNextMonthView.setOnClickListener(null);
    ivDateNextMonthView = null;
    ivHorizonView.setOnClickListener(null);
    ivHorizonView = null;
    rlToCourierDetailView.setOnClickListener(null);
    rlToCourierDetailView = null;
  }
}
