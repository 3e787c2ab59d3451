package com.ixvoro.android.transportboss.view.customer.list.detail;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

/**
 * Binds the customer detail screen's views and routes clicks on the call button to the activity's
 * onClick.
 */
public class CustomerDetailActivity_ViewBinding implements Unbinder {
  private CustomerDetailActivity target;

  /**
   * Holds the call button itself so unbind can detach its listener.
   */
  private View callCustomerListener;

  public CustomerDetailActivity_ViewBinding(final CustomerDetailActivity target, View source) {
    this.target = target;

    View view;
    target.collapsing = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_collapsing, "field 'collapsing'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_headImg, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_nameTv, "field 'nameTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_numTv, "field 'numTv'", TextView.class);
    target.expressNameTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_expressNameTv, "field 'expressNameTv'", TextView.class);
    target.contactNameTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_contactNameTv, "field 'contactNameTv'", TextView.class);
    target.contactPhoneTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_contactPhoneTv, "field 'contactPhoneTv'", TextView.class);
    target.contactAddressTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_contactAddressTv, "field 'contactAddressTv'", TextView.class);
    target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_payTypeTv, "field 'payTypeTv'", TextView.class);
    // Fetched as a plain View first because the same view gets both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.activity_customer_detail_callCustomer, "field 'callCustomerBtn' and method 'onClick'");
    target.callCustomerBtn = Utils.castView(view, R.id.activity_customer_detail_callCustomer, "field 'callCustomerBtn'", Button.class);
    callCustomerListener = view;
    // Debounced, so quick repeat taps do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is filled from the my_customer_payTimeLayout id and must be a RelativeLayout,
    // whatever its name says.
    target.enterEditPayTypeImg = Utils.findRequiredViewAsType(source, R.id.my_customer_payTimeLayout, "field 'enterEditPayTypeImg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collapsing = null;
    target.toolbar = null;
    target.headImg = null;
    target.nameTv = null;
    target.numTv = null;
    target.expressNameTv = null;
    target.contactNameTv = null;
    target.contactPhoneTv = null;
    target.contactAddressTv = null;
    target.payTypeTv = null;
    target.callCustomerBtn = null;
    target.enterEditPayTypeImg = null;

    // Removing the listener drops its reference to the activity along with the view.
    callCustomerListener.setOnClickListener(null);
    callCustomerListener = null;
  }
}
