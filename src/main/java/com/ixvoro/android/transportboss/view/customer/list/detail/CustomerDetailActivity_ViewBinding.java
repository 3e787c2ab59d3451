/*
 * Fills twelve view fields of the customer detail screen from the inflated layout and clears them
 * again. Each field is looked up by id in the source view and cast to its widget type. The call
 * button is also kept in callCustomerListener so unbind can detach its click handler. The
 * constructor must run before unbind, and unbind may run only once, after which target is null.
 */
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
 * viewOnClick.
 */
public class CustomerDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it as its once-only flag.
   */
  private CustomerDetailActivity target;

  /**
   * Holds the call button view only so unbind can remove the click listener set here.
   */
  private View callCustomerListener;

  public CustomerDetailActivity_ViewBinding(final CustomerDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to exist in source with the named type; the quoted text names
    // the field for the failure message.
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_collapsing, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.customerImage = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_headImg, "field 'customerImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_nameTv, "field 'nameText'", TextView.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_numTv, "field 'codeText'", TextView.class);
    target.contactText = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_expressNameTv, "field 'contactText'", TextView.class);
    target.linkmanText = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_contactNameTv, "field 'linkmanText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_contactPhoneTv, "field 'phoneText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_contactAddressTv, "field 'addressText'", TextView.class);
    target.remarkText = Utils.findRequiredViewAsType(source, R.id.activity_customer_detail_payTypeTv, "field 'remarkText'", TextView.class);
    // Found as a plain View first, so the same instance can be cast for the field and also receive
    // the listener.
    view = Utils.findRequiredView(source, R.id.activity_customer_detail_callCustomer, "field 'callButton' and method 'viewOnClick'");
    target.callButton = Utils.castView(view, R.id.activity_customer_detail_callCustomer, "field 'callButton'", Button.class);
    callCustomerListener = view;
    // Debounced, so quick repeat taps do not each reach viewOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, the call button, on to the activity.
        target.viewOnClick(p0);
      }
    });
    // The field is filled from the my_customer_payTimeLayout id and must be a RelativeLayout.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.my_customer_payTimeLayout, "field 'contentLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomerDetailActivity target = this.target;
    // Throws if bindings were already cleared, so a double unbind is reported rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its references to the views.
    target.collapsingToolbar = null;
    target.toolbar = null;
    target.customerImage = null;
    target.nameText = null;
    target.codeText = null;
    target.contactText = null;
    target.linkmanText = null;
    target.phoneText = null;
    target.addressText = null;
    target.remarkText = null;
    target.callButton = null;
    target.contentLayout = null;

    // Detaching the listener ends its hold on target, which the anonymous class captured as a
    // final parameter.
    callCustomerListener.setOnClickListener(null);
    callCustomerListener = null;
  }
}
