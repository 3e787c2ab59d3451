/*
 * Binds the four text views of one dispatch-list row to its view holder's fields, and clears them
 * again on unbind. No click listeners are attached, so unbind only nulls fields. Each row's holder
 * gets its own instance, which cannot be unbound twice.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class DispatchListAdapter$DispatchListItemHolder_ViewBinding implements Unbinder {
  private DispatchListAdapter.DispatchListItemHolder target;

  public DispatchListAdapter$DispatchListItemHolder_ViewBinding(DispatchListAdapter.DispatchListItemHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException when the row layout lacks this ID or the view is not a
    // TextView. The same applies to the three lookups below.
    target.tvCourierName = Utils.findRequiredViewAsType(source, R.id.view_dispatch_list_item_tvCourierName, "field 'tvCourierName'", TextView.class);
    target.tvTotalOutNum = Utils.findRequiredViewAsType(source, R.id.view_dispatch_list_item_tvTotalOutNum, "field 'tvTotalOutNum'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.view_dispatch_list_item_tvPercent, "field 'tvPercent'", TextView.class);
    target.tvTodayOutNum = Utils.findRequiredViewAsType(source, R.id.view_dispatch_list_item_tvTodayOutNum, "field 'tvTodayOutNum'", TextView.class);
  }

  @Override
  public void unbind() {
    DispatchListAdapter.DispatchListItemHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourierName = null;
    target.tvTotalOutNum = null;
    target.tvPercent = null;
    target.tvTodayOutNum = null;
  }
}
