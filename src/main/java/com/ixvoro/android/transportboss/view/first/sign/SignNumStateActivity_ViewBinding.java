/*
 * Wires the views of the sign-count screen's layout into the fields of SignNumStateActivity and
 * later clears them. The constructor looks up each id in the source view and casts the result to
 * the field's type. unbind releases those references once, so the activity does not hold its views
 * after teardown.
 */
package com.ixvoro.android.transportboss.view.first.sign;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

public class SignNumStateActivity_ViewBinding implements Unbinder {
  private SignNumStateActivity target;

  public SignNumStateActivity_ViewBinding(SignNumStateActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_sign_num_toolbar, "field 'toolbar'", Toolbar.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.activity_sign_num_dateTv, "field 'dateTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_sign_num_recyclerView, "field 'recyclerView'", MyRecyclerView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_sign_num_pullToRefreshLayout, "field 'pullToRefreshLayout'", ZCJBPullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SignNumStateActivity target = this.target;
    // A second unbind call reaches this throw, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is nulled before the fields are cleared, so the guard above catches any repeat call.
    this.target = null;

    target.toolbar = null;
    target.dateTv = null;
    target.recyclerView = null;
    target.pullToRefreshLayout = null;
  }
}
