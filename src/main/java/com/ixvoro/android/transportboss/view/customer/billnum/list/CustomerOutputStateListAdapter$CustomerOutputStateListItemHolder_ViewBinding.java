/*
 * Finds the four text views of one output-state list row inside the inflated row view and stores
 * them into the holder's fields, then sets those fields back to null on unbind.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class CustomerOutputStateListAdapter$CustomerOutputStateListItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; it is set to null by unbind so that a second unbind can be
   * detected.
   */
  private CustomerOutputStateListAdapter.CustomerOutputStateListItemHolder target;

  public CustomerOutputStateListAdapter$CustomerOutputStateListItemHolder_ViewBinding(CustomerOutputStateListAdapter.CustomerOutputStateListItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row layout or
    // the view found is not a TextView.
    target.numTv = Utils.findRequiredViewAsType(source, R.id.view_customer_output_state_list_item_numTv, "field 'numTv'", TextView.class);
    target.sendNameTv = Utils.findRequiredViewAsType(source, R.id.view_customer_output_state_list_item_sendNameTv, "field 'sendNameTv'", TextView.class);
    target.receiveNameTv = Utils.findRequiredViewAsType(source, R.id.view_customer_output_state_list_item_receiveNameTv, "field 'receiveNameTv'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.view_customer_output_state_list_item_dateTV, "field 'dateTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerOutputStateListAdapter.CustomerOutputStateListItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numTv = null;
    target.sendNameTv = null;
    target.receiveNameTv = null;
    target.dateTV = null;
  }
}
