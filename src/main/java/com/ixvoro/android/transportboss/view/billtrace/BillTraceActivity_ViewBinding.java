/*
 * Connects BillTraceActivity's toolbar, search view, tab layout and view pager to views found by
 * id in the source view, and nulls the four fields again on unbind. Each lookup throws when an id
 * is missing or has the wrong view type.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.ZCJBSearchView;

public class BillTraceActivity_ViewBinding implements Unbinder {
  private BillTraceActivity target;

  @UiThread
  public BillTraceActivity_ViewBinding(BillTraceActivity target, View source) {
    this.target = target;

    // The field names in the quoted strings appear only in the error raised by a failed lookup.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_bill_trace_toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.activity_bill_trace_searchView, "field 'searchView'", ZCJBSearchView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_bill_trace_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_bill_trace_billInfoViewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillTraceActivity target = this.target;
    // A second unbind finds target already null and throws, since the first call cleared it before
    // nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchView = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
