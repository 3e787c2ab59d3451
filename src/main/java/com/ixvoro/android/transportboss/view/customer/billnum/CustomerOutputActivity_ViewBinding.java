/*
 * Fills the output activity's toolbar, tab strip and page pager from the root view passed to the
 * constructor, and nulls them on unbind so the activity no longer holds these views.
 */
package com.ixvoro.android.transportboss.view.customer.billnum;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class CustomerOutputActivity_ViewBinding implements Unbinder {
  private CustomerOutputActivity target;

  public CustomerOutputActivity_ViewBinding(CustomerOutputActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the requested type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_customer_output_toolBar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_customer_output_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_customer_output_viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CustomerOutputActivity target = this.target;
    // A second unbind finds the target already cleared and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
