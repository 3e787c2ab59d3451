/*
 * Connects a FineDetailActivity to its views. The constructor assigns the toolbar, the amount
 * text, the list, the pull-to-refresh wrapper and the date controls. The date text and its
 * previous and next arrows each get a debounced listener that calls the activity's onClick(View).
 * Those three views are also kept here, so that unbind can remove their listeners after clearing
 * the activity's fields.
 */
package com.ixvoro.android.transportboss.view.operation.bill.fine;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

public class FineDetailActivity_ViewBinding implements Unbinder {
  private FineDetailActivity target;

  private View dateClickView;
  private View lastDateClickView;
  private View nextDateClickView;

  /**
   * All three listeners capture the final target and pass the tapped view to the same onClick, so
   * the activity decides which control was pressed.
   */
  public FineDetailActivity_ViewBinding(final FineDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_fine_details_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.activity_fine_details_tvMoney, "field 'tvMoney'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_fine_details_recyclerViewOne, "field 'recyclerView'", RecyclerView.class);
    // tvDate is fetched as a plain View first. That same object gets the listener and is saved in
    // dateClickView once the cast has succeeded.
    view = Utils.findRequiredView(source, R.id.activity_fine_details_tvDate, "field 'tvDate' and method 'onClick'");
    target.tvDate = Utils.castView(view, R.id.activity_fine_details_tvDate, "field 'tvDate'", TextView.class);
    dateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_fine_details_recyclerParentLayoutOne, "field 'pullToRefreshLayout'", ZCJBPullToRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_fine_details_ivDateLastDate, "field 'ivDateLastDate' and method 'onClick'");
    target.ivDateLastDate = Utils.castView(view, R.id.activity_fine_details_ivDateLastDate, "field 'ivDateLastDate'", ImageView.class);
    lastDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_fine_details_ivDateNextDate, "field 'ivDateNextDate' and method 'onClick'");
    target.ivDateNextDate = Utils.castView(view, R.id.activity_fine_details_ivDateNextDate, "field 'ivDateNextDate'", ImageView.class);
    nextDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FineDetailActivity target = this.target;
    // this.target is nulled before anything is cleared, so any later unbind throws here and the
    // saved click views are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvMoney = null;
    target.recyclerView = null;
    target.tvDate = null;
    target.pullToRefreshLayout = null;
    target.ivDateLastDate = null;
    target.ivDateNextDate = null;

    // Clearing each listener drops that listener's captured reference to the activity, and the
    // saved view is then nulled too.
    dateClickView.setOnClickListener(null);
    dateClickView = null;
    lastDateClickView.setOnClickListener(null);
    lastDateClickView = null;
    nextDateClickView.setOnClickListener(null);
    nextDateClickView = null;
  }
}
