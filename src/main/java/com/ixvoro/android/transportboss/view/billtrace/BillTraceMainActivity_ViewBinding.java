/*
 * Connects BillTraceMainActivity's toolbar, bill number field, scan icon and search button to the
 * source view. Clicks on the icon and the button are routed to the activity's single onClick
 * method. unbind clears the four fields and removes both click listeners, and may run only once
 * per binding.
 */
package com.ixvoro.android.transportboss.view.billtrace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class BillTraceMainActivity_ViewBinding implements Unbinder {
  private BillTraceMainActivity target;

  /**
   * The two views that received click listeners, kept so unbind can detach them.
   */
  private View ivScanClickListener;
  private View btnSearchClickListener;

  @UiThread
  public BillTraceMainActivity_ViewBinding(BillTraceMainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_bill_trace_main_toolbar, "field 'toolbar'", Toolbar.class);
    target.etBillNumber = Utils.findRequiredViewAsType(source, R.id.activity_bill_trace_main_etBillNumber, "field 'etBillNumber'", EditText.class);
    View view;
    // The view is found once and then cast, so the same instance is stored in the field and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.activity_bill_trace_main_ivScan, "field 'ivScan' and method 'onClick'");
    target.ivScan = Utils.castView(view, R.id.activity_bill_trace_main_ivScan, "field 'ivScan'", ImageView.class);
    ivScanClickListener = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a fast double tap
    // reaches onClick once; both views pass themselves to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_bill_trace_main_btnSearch, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.activity_bill_trace_main_btnSearch, "field 'btnSearch'", Button.class);
    btnSearchClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillTraceMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etBillNumber = null;
    target.ivScan = null;
    target.btnSearch = null;

    // Removing the listeners stops the views from holding a reference to the activity after
    // unbind.
    ivScanClickListener.setOnClickListener(null);
    ivScanClickListener = null;
    btnSearchClickListener.setOnClickListener(null);
    btnSearchClickListener = null;
  }
}
