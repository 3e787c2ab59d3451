/*
 * Finds the five text views of one result-list row inside that row's item view and stores them in
 * the holder's fields. The adapter's bindItem then fills them, and unbind nulls them again.
 */
package com.ixvoro.android.transportboss.view.my.insure.resultList;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class InsureMeasureResultListAdapter$DispatchListItemHolder_ViewBinding implements Unbinder {
  private InsureMeasureResultListAdapter.DispatchListItemHolder target;

  /**
   * source is the row's root view, passed in from the holder constructor through ButterKnife.bind,
   * so ids are searched only within that row and not across the whole screen. Each id must exist
   * in the row layout as a TextView, or Utils throws.
   */
  public InsureMeasureResultListAdapter$DispatchListItemHolder_ViewBinding(
      InsureMeasureResultListAdapter.DispatchListItemHolder target, View source) {
    this.target = target;

    target.cityTv = Utils.findRequiredViewAsType(source, R.id.view_insure_measure_city, "field 'cityTv'", TextView.class);
    target.transferFeeTv = Utils.findRequiredViewAsType(source, R.id.view_insure_measure_transfer_fee, "field 'transferFeeTv'", TextView.class);
    target.transferWeightTv = Utils.findRequiredViewAsType(source, R.id.view_insure_measure_transfer_weight, "field 'transferWeightTv'", TextView.class);
    target.receiveFeeTv = Utils.findRequiredViewAsType(source, R.id.view_insure_measure_receive_fee, "field 'receiveFeeTv'", TextView.class);
    target.receiveFeeWeightTv = Utils.findRequiredViewAsType(source, R.id.view_insure_measure_receive_fee_weight, "field 'receiveFeeWeightTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InsureMeasureResultListAdapter.DispatchListItemHolder target = this.target;
    // Nulling target before clearing the fields makes the binding single-use, so a repeated unbind
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityTv = null;
    target.transferFeeTv = null;
    target.transferWeightTv = null;
    target.receiveFeeTv = null;
    target.receiveFeeWeightTv = null;
  }
}
