/*
 * Binds the bill-detail activity's toolbar and eight text views from an inflated layout into the
 * activity's fields, and clears them again on unbind. The constructor must run once the layout is
 * in place, because every lookup is required. Unbind may be called only once, and afterwards the
 * activity holds no view references.
 */
package com.ixvoro.android.transportboss.view.recharge.detail;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class RechargeBillDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. Unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private RechargeBillDetailActivity target;

  public RechargeBillDetailActivity_ViewBinding(RechargeBillDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type, so a layout missing any of these ids cannot be bound.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bill_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.moneyTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bill_detail_moneyTV, "field 'moneyTV'", TextView.class);
    target.stateTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bill_detail_stateTV, "field 'stateTV'", TextView.class);
    target.typeTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bill_detail_typeTV, "field 'typeTV'", TextView.class);
    target.feeTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bill_detail_feeTV, "field 'feeTV'", TextView.class);
    target.numTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bill_detail_numTV, "field 'numTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bill_detail_timeTV, "field 'timeTV'", TextView.class);
    target.arrAccountMoneyTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bill_detail_arrAccountMoneyTV, "field 'arrAccountMoneyTV'", TextView.class);
    target.errDesTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bill_detail_errDesTV, "field 'errDesTV'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeBillDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.moneyTV = null;
    target.stateTV = null;
    target.typeTV = null;
    target.feeTV = null;
    target.numTV = null;
    target.timeTV = null;
    target.arrAccountMoneyTV = null;
    target.errDesTV = null;
  }
}
