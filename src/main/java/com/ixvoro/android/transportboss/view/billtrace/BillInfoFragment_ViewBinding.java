/*
 * Connects BillInfoFragment's fifteen text view fields to the views of an inflated layout, and
 * clears them again. The constructor looks each id up in the source view and writes the result
 * straight into the fragment's fields, so the fragment's layout must contain every id as a
 * TextView. unbind nulls the same fields and may run only once per binding.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class BillInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
   */
  private BillInfoFragment target;

  @UiThread
  public BillInfoFragment_ViewBinding(BillInfoFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not a TextView; the quoted
    // string names the field in that error.
    target.goodNameTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_goodNameTV, "field 'goodNameTV'", TextView.class);
    target.numTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_numTV, "field 'numTV'", TextView.class);
    target.realWeightTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_realWeightTV, "field 'realWeightTV'", TextView.class);
    target.cubicTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_cubicTV, "field 'cubicTV'", TextView.class);
    target.feeWeightTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_feeWeightTV, "field 'feeWeightTV'", TextView.class);
    target.sendNameTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_sendNameTV, "field 'sendNameTV'", TextView.class);
    target.sendPhoneTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_sendPhoneTV, "field 'sendPhoneTV'", TextView.class);
    target.sendAddressTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_sendAddressTV, "field 'sendAddressTV'", TextView.class);
    target.receiveNameTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_receiveNameTV, "field 'receiveNameTV'", TextView.class);
    target.receivePhoneTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_receivePhoneTV, "field 'receivePhoneTV'", TextView.class);
    target.receiveAddressTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_receiveAddressTV, "field 'receiveAddressTV'", TextView.class);
    target.mCodMoneyCountTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_codMoneyCountTV, "field 'mCodMoneyCountTV'", TextView.class);
    target.mArrPayCountTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_arrPayCountTV, "field 'mArrPayCountTV'", TextView.class);
    target.mAddServiceTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_addServiceTV, "field 'mAddServiceTV'", TextView.class);
    target.mChangeBillTV = Utils.findRequiredViewAsType(source, R.id.fragment_bill_info_changeBillTV, "field 'mChangeBillTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before the views are cleared, so a repeated call
    // fails at the check instead of touching the fragment.
    BillInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree.
    target.goodNameTV = null;
    target.numTV = null;
    target.realWeightTV = null;
    target.cubicTV = null;
    target.feeWeightTV = null;
    target.sendNameTV = null;
    target.sendPhoneTV = null;
    target.sendAddressTV = null;
    target.receiveNameTV = null;
    target.receivePhoneTV = null;
    target.receiveAddressTV = null;
    target.mCodMoneyCountTV = null;
    target.mArrPayCountTV = null;
    target.mAddServiceTV = null;
    target.mChangeBillTV = null;
  }
}
