/*
 * Finds the toolbar, progress view and button of DispatchPercentSettingActivity in a source view.
 * Button clicks go to the activity's onClick through a debouncing listener. unbind clears the
 * activity's fields, removes that listener and drops the stored button view; it may be called at
 * most once.
 */
package com.ixvoro.android.transportboss.view.courier.setting;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.CircleProgressView;

public class DispatchPercentSettingActivity_ViewBinding implements Unbinder {
  private DispatchPercentSettingActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's field is cleared.
   */
  private View viewBtnSetDispatchPercent;

  public DispatchPercentSettingActivity_ViewBinding(final DispatchPercentSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_percent_setting_toolbar, "field 'toolbar'", Toolbar.class);
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.activity_dispatch_percent_setting_circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    // Fetched as a plain View so one reference serves both the typed field and the listener.
    view = Utils.findRequiredView(source, R.id.activity_dispatch_percent_setting_btnSetDispatchPercent, "field 'btnSetDispatchPercent' and method 'onClick'");
    target.btnSetDispatchPercent = Utils.castView(view, R.id.activity_dispatch_percent_setting_btnSetDispatchPercent, "field 'btnSetDispatchPercent'", Button.class);
    viewBtnSetDispatchPercent = view;
    // The debouncing listener ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DispatchPercentSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.circleProgressView = null;
    target.btnSetDispatchPercent = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewBtnSetDispatchPercent.setOnClickListener(null);
    viewBtnSetDispatchPercent = null;
  }
}
