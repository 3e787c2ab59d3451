/*
 * Connects the customer list screen to its views. The constructor finds the recycler view, its
 * pull-to-refresh parent layout and the search view by id, casts each to its widget type and
 * stores it in the screen's fields. unbind nulls those fields and may run only once.
 */
package com.ixvoro.android.transportboss.view.customer.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.ZCJBSearchView;

public class CustomerListFragment_ViewBinding implements Unbinder {
  private CustomerListFragment target;

  public CustomerListFragment_ViewBinding(CustomerListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_customer_list_recyclerView, "field 'recyclerView'", MyRecyclerView.class);
    target.recyclerViewParentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_customer_list_recyclerViewParentLayout, "field 'recyclerViewParentLayout'", ZCJBPullToRefreshLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.fragment_customer_list_searchView, "field 'searchView'", ZCJBSearchView.class);
  }

  @Override
  public void unbind() {
    CustomerListFragment target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the screen's references to the views.
    target.recyclerView = null;
    target.recyclerViewParentLayout = null;
    target.searchView = null;
  }
}
