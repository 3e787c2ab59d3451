/*
 * Connects one detail list row holder to its code, sending site and address labels, and drops them
 * on unbind. The constructor of SignNumDetailListViewHolder triggers this through
 * ButterKnife.bind, so every holder the adapter creates gets its own binding.
 */
package com.ixvoro.android.transportboss.view.first.sign.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class SignNumDetailListAdapter$SignNumDetailListViewHolder_ViewBinding implements Unbinder {
  private SignNumDetailListAdapter.SignNumDetailListViewHolder target;

  public SignNumDetailListAdapter$SignNumDetailListViewHolder_ViewBinding(SignNumDetailListAdapter.SignNumDetailListViewHolder target,
      View source) {
    this.target = target;

    // All three ids must exist in view_sign_num_detail_list_item, the layout the adapter inflates,
    // or creating a holder fails with an exception.
    target.numTV = Utils.findRequiredViewAsType(source, R.id.view_sign_num_detail_list_item_numTV, "field 'numTV'", TextView.class);
    target.sendSiteNameTV = Utils.findRequiredViewAsType(source, R.id.view_sign_num_detail_list_item_sendSiteNameTV, "field 'sendSiteNameTV'", TextView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.view_sign_num_detail_list_item_addressTV, "field 'addressTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SignNumDetailListAdapter.SignNumDetailListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numTV = null;
    target.sendSiteNameTV = null;
    target.addressTV = null;
  }
}
