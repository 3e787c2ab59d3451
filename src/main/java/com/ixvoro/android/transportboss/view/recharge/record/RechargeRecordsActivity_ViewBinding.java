/*
 * Binds the recharge-records activity's toolbar, pull-to-refresh container and list view from its
 * layout, and releases them on unbind.
 */
package com.ixvoro.android.transportboss.view.recharge.record;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

public class RechargeRecordsActivity_ViewBinding implements Unbinder {
  private RechargeRecordsActivity target;

  public RechargeRecordsActivity_ViewBinding(RechargeRecordsActivity target, View source) {
    this.target = target;

    // All three views are required, so a missing id or a view of another type stops binding with
    // an exception.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_recharge_records_toolbar, "field 'toolbar'", Toolbar.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_recharge_records_pullToRefreshLayout, "field 'pullToRefreshLayout'", ZCJBPullToRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.activity_recharge_records_recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Target is read and cleared before any field is touched, so a second unbind finds null and
    // throws instead of silently repeating.
    RechargeRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pullToRefreshLayout = null;
    target.recycleView = null;
  }
}
