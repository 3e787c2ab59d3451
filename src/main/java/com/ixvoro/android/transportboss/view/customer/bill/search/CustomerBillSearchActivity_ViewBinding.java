/*
 * Looks up the search activity's toolbar, search box, list and the list's pull-to-refresh wrapper
 * in the given root view and stores them in the activity's fields, then clears those fields again
 * when unbind is called.
 */
package com.ixvoro.android.transportboss.view.customer.bill.search;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.ZCJBSearchView;

public class CustomerBillSearchActivity_ViewBinding implements Unbinder {
  private CustomerBillSearchActivity target;

  /**
   * Each lookup is required, so a layout that lacks one of these ids, or holds a view of another
   * type there, fails here instead of leaving a null field.
   */
  public CustomerBillSearchActivity_ViewBinding(CustomerBillSearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_search_toolbar, "field 'toolbar'", Toolbar.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_search_searchEdit, "field 'searchEdit'", ZCJBSearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_search_recyclerView, "field 'recyclerView'", MyRecyclerView.class);
    target.recyclerViewParentLayout = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_search_recyclerViewParentLayout, "field 'recyclerViewParentLayout'", ZCJBPullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CustomerBillSearchActivity target = this.target;
    // Unbind may run once; the target reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchEdit = null;
    target.recyclerView = null;
    target.recyclerViewParentLayout = null;
  }
}
