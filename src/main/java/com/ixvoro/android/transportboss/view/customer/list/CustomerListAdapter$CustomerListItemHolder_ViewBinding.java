/*
 * Connects a customer list row holder to its name and phone TextViews: the constructor finds each
 * by id in the row view and stores it in the holder's fields, and unbind clears them again.
 */
package com.ixvoro.android.transportboss.view.customer.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class CustomerListAdapter$CustomerListItemHolder_ViewBinding implements Unbinder {
  private CustomerListAdapter.CustomerListItemHolder target;

  public CustomerListAdapter$CustomerListItemHolder_ViewBinding(CustomerListAdapter.CustomerListItemHolder target,
      View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.view_customer_list_item_nameTv, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.view_customer_list_item_phoneTv, "field 'phoneTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerListAdapter.CustomerListItemHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.phoneTv = null;
  }
}
