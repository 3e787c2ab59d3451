/*
 * Binds a FineDetailAdapter.DispatchListItemHolder to one row. The constructor stores the code,
 * remark and money text views on the holder, and unbind nulls them. No listeners are set, and a
 * second unbind throws.
 */
package com.ixvoro.android.transportboss.view.operation.bill.fine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class FineDetailAdapter$DispatchListItemHolder_ViewBinding implements Unbinder {
  private FineDetailAdapter.DispatchListItemHolder target;

  /**
   * source must contain all three ids with TextView widgets, or binding fails here rather than
   * later when the row is filled.
   */
  public FineDetailAdapter$DispatchListItemHolder_ViewBinding(FineDetailAdapter.DispatchListItemHolder target, View source) {
    this.target = target;

    target.tvCode = Utils.findRequiredViewAsType(source, R.id.view_fine_detail_list_item_code, "field 'tvCode'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.view_fine_detail_list_item_remark, "field 'tvRemark'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.view_fine_detail_list_item_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    FineDetailAdapter.DispatchListItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.tvRemark = null;
    target.tvMoney = null;
  }
}
