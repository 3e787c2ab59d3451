/*
 * Looks up fifteen views of CustomerBillDetailActivity by id in a source view and stores them in
 * the activity's fields: a toolbar, a LinearLayout and thirteen TextViews. No click listeners are
 * attached, so unbind only sets the same fifteen fields to null. Every id must be in the inflated
 * layout with the expected type, or the constructor throws. unbind may be called at most once.
 */
package com.ixvoro.android.transportboss.view.customer.bill.detail;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class CustomerBillDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and serves as the guard against a second
   * unbind.
   */
  private CustomerBillDetailActivity target;

  public CustomerBillDetailActivity_ViewBinding(CustomerBillDetailActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the description string, so a missing or wrongly typed view
    // gives an error that names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.billIdTV = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_billId, "field 'billIdTV'", TextView.class);
    // Bound as a LinearLayout, so the layout must declare this id on a LinearLayout or a subclass
    // of it.
    target.checkExpressDetailLayout = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_checkExpressDetailLayout, "field 'checkExpressDetailLayout'", LinearLayout.class);
    target.sendNameTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_sendNameTv, "field 'sendNameTv'", TextView.class);
    target.scanDestTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_scanDestTv, "field 'scanDestTv'", TextView.class);
    target.receiveSendNameTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_receiveSendNameTv, "field 'receiveSendNameTv'", TextView.class);
    target.recordDestTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_recordDestTv, "field 'recordDestTv'", TextView.class);
    target.signDestTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_signDestTv, "field 'signDestTv'", TextView.class);
    target.transTypeTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_transTypeTv, "field 'transTypeTv'", TextView.class);
    target.site1WeightTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_site1WeightTv, "field 'site1WeightTv'", TextView.class);
    target.site2WeightTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_site2WeightTv, "field 'site2WeightTv'", TextView.class);
    target.centerWeightTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_centerWeightTv, "field 'centerWeightTv'", TextView.class);
    target.firstTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_firstTimeTv, "field 'firstTimeTv'", TextView.class);
    target.lastTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_lastTimeTv, "field 'lastTimeTv'", TextView.class);
    target.signTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_bill_detail_signTimeTv, "field 'signTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the activity's views can still be set to
    // null after this.target is reset.
    CustomerBillDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Keep this list matched to the constructor; a field that is bound but not cleared here keeps
    // its view referenced after unbind.
    target.toolbar = null;
    target.billIdTV = null;
    target.checkExpressDetailLayout = null;
    target.sendNameTv = null;
    target.scanDestTv = null;
    target.receiveSendNameTv = null;
    target.recordDestTv = null;
    target.signDestTv = null;
    target.transTypeTv = null;
    target.site1WeightTv = null;
    target.site2WeightTv = null;
    target.centerWeightTv = null;
    target.firstTimeTv = null;
    target.lastTimeTv = null;
    target.signTimeTv = null;
  }
}
