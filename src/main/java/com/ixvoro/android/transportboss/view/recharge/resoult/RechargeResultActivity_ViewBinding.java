/*
 * Binds the recharge-result activity's toolbar, image, five text views and finish button, and
 * routes finish-button clicks to the activity's onClick. The button view is also kept in this
 * object, so unbind can detach its listener after the activity's fields are cleared.
 */
package com.ixvoro.android.transportboss.view.recharge.resoult;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class RechargeResultActivity_ViewBinding implements Unbinder {
  private RechargeResultActivity target;

  /**
   * Kept so unbind can remove the click listener after target.finishBtn has been nulled.
   */
  private View finishBtnView;

  public RechargeResultActivity_ViewBinding(final RechargeResultActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_recharge_result_toolbar, "field 'toolbar'", Toolbar.class);
    target.resIV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_result_resIV, "field 'resIV'", ImageView.class);
    target.resTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_result_resTV, "field 'resTV'", TextView.class);
    target.rechargeMoneyTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_result_rechargeMoneyTV, "field 'rechargeMoneyTV'", TextView.class);
    target.arrAccountMoneyTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_result_arrAccountMoneyTV, "field 'arrAccountMoneyTV'", TextView.class);
    target.feeTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_result_feeTV, "field 'feeTV'", TextView.class);
    target.tipsTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_result_tipsTV, "field 'tipsTV'", TextView.class);
    // Looked up first as a plain View so one reference serves both the cast field and the
    // listener. The message names both the field and the method because a missing id breaks both.
    view = Utils.findRequiredView(source, R.id.activity_recharge_result_finishBtn, "field 'finishBtn' and method 'onClick'");
    target.finishBtn = Utils.castView(view, R.id.activity_recharge_result_finishBtn, "field 'finishBtn'", Button.class);
    finishBtnView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.resIV = null;
    target.resTV = null;
    target.rechargeMoneyTV = null;
    target.arrAccountMoneyTV = null;
    target.feeTV = null;
    target.tipsTV = null;
    target.finishBtn = null;

    // Clearing the listener stops the button from holding the anonymous listener and the activity
    // it captured.
    finishBtnView.setOnClickListener(null);
    finishBtnView = null;
  }
}
