/*
 * Binds the four views of one recharge-record row to the row holder's fields, looking up ids
 * inside that row's own view rather than the whole screen. ButterKnife.bind in the holder's
 * constructor creates one instance per holder.
 */
package com.ixvoro.android.transportboss.view.recharge.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class RechargeRecordsListAdapter$RechargeRecordsItemHolder_ViewBinding implements Unbinder {
  private RechargeRecordsListAdapter.RechargeRecordsItemHolder target;

  public RechargeRecordsListAdapter$RechargeRecordsItemHolder_ViewBinding(RechargeRecordsListAdapter.RechargeRecordsItemHolder target,
      View source) {
    this.target = target;

    // typeIV must be an ImageView and the other three must be TextViews; any mismatch or missing
    // id throws while the row is being created.
    target.typeIV = Utils.findRequiredViewAsType(source, R.id.view_recharge_records_item_typeIV, "field 'typeIV'", ImageView.class);
    target.typeTV = Utils.findRequiredViewAsType(source, R.id.view_recharge_records_item_typeTV, "field 'typeTV'", TextView.class);
    target.stateAndTimeTV = Utils.findRequiredViewAsType(source, R.id.view_recharge_records_item_stateAndTimeTV, "field 'stateAndTimeTV'", TextView.class);
    target.moneyTV = Utils.findRequiredViewAsType(source, R.id.view_recharge_records_item_moneyTV, "field 'moneyTV'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeRecordsListAdapter.RechargeRecordsItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeIV = null;
    target.typeTV = null;
    target.stateAndTimeTV = null;
    target.moneyTV = null;
  }
}
