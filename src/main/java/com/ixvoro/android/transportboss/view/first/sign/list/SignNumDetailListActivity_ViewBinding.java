/*
 * Binds the toolbar, date label, list and pull-to-refresh container of the sign detail list screen
 * into SignNumDetailListActivity, using ids prefixed activity_sign_num_detail_list. The
 * constructor needs the layout already in place, since every lookup is required. unbind then drops
 * those references and the stored target, and may be called only once.
 */
package com.ixvoro.android.transportboss.view.first.sign.list;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

public class SignNumDetailListActivity_ViewBinding implements Unbinder {
  private SignNumDetailListActivity target;

  public SignNumDetailListActivity_ViewBinding(SignNumDetailListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_sign_num_detail_list_toolbar, "field 'toolbar'", Toolbar.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.activity_sign_num_detail_list_dateTv, "field 'dateTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_sign_num_detail_list_recyclerView, "field 'recyclerView'", MyRecyclerView.class);
    // The container is matched as ZCJBPullToRefreshLayout, so the layout must declare that widget,
    // or a subclass of it, under this id.
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_sign_num_detail_list_pullToRefreshLayout, "field 'pullToRefreshLayout'", ZCJBPullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SignNumDetailListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.dateTv = null;
    target.recyclerView = null;
    target.pullToRefreshLayout = null;
  }
}
