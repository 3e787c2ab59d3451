/*
 * Connects BillTrackFragment's five view fields to its layout by looking up each id in the source
 * view and casting the result to the field's type. unbind later sets the same fields back to null.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;

public class BillTrackFragment_ViewBinding implements Unbinder {
  private BillTrackFragment target;

  public BillTrackFragment_ViewBinding(BillTrackFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails when an id is missing or its view has another type, and
    // the quoted field name goes into that error message.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.fragment_bill_track_ivStatus, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.fragment_bill_track_tvStatus, "field 'tvStatus'", TextView.class);
    target.rvBillTrace = Utils.findRequiredViewAsType(source, R.id.fragment_bill_track_rvBillTrace, "field 'rvBillTrace'", MyRecyclerView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.fragment_bill_track_llStatus, "field 'llStatus'", LinearLayout.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.view_no_data_tip, "field 'noData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a second call finds null and throws
    // IllegalStateException. Each binding can be undone only once.
    BillTrackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvStatus = null;
    target.rvBillTrace = null;
    target.llStatus = null;
    target.noData = null;
  }
}
