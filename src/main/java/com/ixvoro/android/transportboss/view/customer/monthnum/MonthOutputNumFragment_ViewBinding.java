/*
 * Connects the month output screen to its seven view fields and routes taps on the month label and
 * both arrow buttons to the screen's onClick. Each of those three views is found as a plain View,
 * cast into its field, kept in a listener field and given a DebouncingOnClickListener. The other
 * four fields are looked up directly by id and type. unbind nulls the seven fields, then removes
 * the three click listeners, and throws if run a second time.
 */
package com.ixvoro.android.transportboss.view.customer.monthnum;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

public class MonthOutputNumFragment_ViewBinding implements Unbinder {
  private MonthOutputNumFragment target;

  /**
   * The three listener fields keep the clickable views so unbind can detach their listeners after
   * the view fields are nulled.
   */
  private View monthTvListener;

  private View beforeMonthListener;

  private View lastMonthListener;

  public MonthOutputNumFragment_ViewBinding(final MonthOutputNumFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_month_output_num_monthTv, "field 'monthTv' and method 'onClick'");
    target.monthTv = Utils.castView(view, R.id.fragment_month_output_num_monthTv, "field 'monthTv'", TextView.class);
    monthTvListener = view;
    // onClick tells the three views apart by id, so all three can share the same forwarding body.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.numTv = Utils.findRequiredViewAsType(source, R.id.fragment_month_output_num_numTv, "field 'numTv'", TextView.class);
    target.percentTv = Utils.findRequiredViewAsType(source, R.id.fragment_month_output_num_percentTv, "field 'percentTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_month_output_num_recyclerView, "field 'recyclerView'", MyRecyclerView.class);
    target.recyclerParentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_month_output_num_recyclerParentLayout, "field 'recyclerParentLayout'", ZCJBPullToRefreshLayout.class);
    // Same find, cast, keep and listen sequence as for the month label, here for the back arrow.
    view = Utils.findRequiredView(source, R.id.fragment_month_output_num_beforeMonth, "field 'beforeMonth' and method 'onClick'");
    target.beforeMonth = Utils.castView(view, R.id.fragment_month_output_num_beforeMonth, "field 'beforeMonth'", ImageButton.class);
    beforeMonthListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_month_output_num_lastMonth, "field 'lastMonth' and method 'onClick'");
    target.lastMonth = Utils.castView(view, R.id.fragment_month_output_num_lastMonth, "field 'lastMonth'", ImageButton.class);
    lastMonthListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MonthOutputNumFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthTv = null;
    target.numTv = null;
    target.percentTv = null;
    target.recyclerView = null;
    target.recyclerParentLayout = null;
    target.beforeMonth = null;
    target.lastMonth = null;

    // Removing each listener also drops its hold on target, which the anonymous class captured.
    monthTvListener.setOnClickListener(null);
    monthTvListener = null;
    beforeMonthListener.setOnClickListener(null);
    beforeMonthListener = null;
    lastMonthListener.setOnClickListener(null);
    lastMonthListener = null;
  }
}
