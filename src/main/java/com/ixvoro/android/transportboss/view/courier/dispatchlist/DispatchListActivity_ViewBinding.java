/*
 * Finds the dispatch-list screen's views under a root view and assigns them to the activity's
 * fields, with a ticker counter, a custom recycler view and a pull-to-refresh container among
 * them. Three views (previous date, next date and the date label) have their clicks routed to the
 * activity's single onClick method. Every lookup happens in the constructor, so a missing ID or a
 * wrong widget type fails at bind time rather than later. unbind clears the activity's fields and
 * the three listeners, and it may run only once.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchlist;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.robinhood.ticker.TickerView;

public class DispatchListActivity_ViewBinding implements Unbinder {
  private DispatchListActivity target;

  /**
   * Held only so unbind can detach this view's listener, as are the two View fields below.
   */
  private View ivDateLastDateView;

  private View ivDateNextDateView;

  private View tvDateView;

  public DispatchListActivity_ViewBinding(final DispatchListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_list_toolbar, "field 'toolbar'", Toolbar.class);
    // Found as a plain View so the same instance serves both as the typed activity field and as
    // the listener owner. castView throws IllegalStateException if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.activity_dispatch_list_ivDateLastDate, "field 'ivDateLastDate' and method 'onClick'");
    target.ivDateLastDate = Utils.castView(view, R.id.activity_dispatch_list_ivDateLastDate, "field 'ivDateLastDate'", ImageView.class);
    ivDateLastDateView = view;
    // Debounced, so a second tap before the main thread re-enables clicks is dropped. onClick
    // receives the tapped view and has to tell the three date controls apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_dispatch_list_ivDateNextDate, "field 'ivDateNextDate' and method 'onClick'");
    target.ivDateNextDate = Utils.castView(view, R.id.activity_dispatch_list_ivDateNextDate, "field 'ivDateNextDate'", ImageView.class);
    ivDateNextDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ticker field is typed as TickerView, so the layout must use that class at this ID, or
    // binding throws.
    target.tvDayTotalDispatch = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_list_tvDayTotalDispatch, "field 'tvDayTotalDispatch'", TickerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_list_recyclerView, "field 'recyclerView'", MyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_dispatch_list_tvDate, "field 'tvDate' and method 'onClick'");
    target.tvDate = Utils.castView(view, R.id.activity_dispatch_list_tvDate, "field 'tvDate'", TextView.class);
    tvDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerParentLayout = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_list_recyclerParentLayout, "field 'recyclerParentLayout'", ZCJBPullToRefreshLayout.class);
    target.llDispatchContent = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_list_llDispatchContent, "field 'llDispatchContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DispatchListActivity target = this.target;
    // A second unbind throws here because the first one cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivDateLastDate = null;
    target.ivDateNextDate = null;
    target.tvDayTotalDispatch = null;
    target.recyclerView = null;
    target.tvDate = null;
    target.recyclerParentLayout = null;
    target.llDispatchContent = null;

    // Detaching the listeners drops the anonymous classes that hold the final target reference, so
    // the views stop keeping the activity alive.
    ivDateLastDateView.setOnClickListener(null);
    ivDateLastDateView = null;
    ivDateNextDateView.setOnClickListener(null);
    ivDateNextDateView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
  }
}
