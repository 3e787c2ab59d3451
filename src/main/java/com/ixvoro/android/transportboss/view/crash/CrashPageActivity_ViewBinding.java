/*
 * Binds CrashPageActivity's feedback field and send button from a source view. Debounced button
 * clicks go to the activity's onClick, which sends the report. unbind clears the fields and the
 * listener and throws if called twice.
 */
package com.ixvoro.android.transportboss.view.crash;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class CrashPageActivity_ViewBinding implements Unbinder {
  private CrashPageActivity target;

  /**
   * Kept so unbind can remove the listener, which holds the activity.
   */
  private View viewBtnSend;

  public CrashPageActivity_ViewBinding(final CrashPageActivity target, View source) {
    this.target = target;

    View view;
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.activity_crash_page_et_feedback, "field 'etFeedback'", EditText.class);
    // One lookup supplies both the btnSend field and the click listener.
    view = Utils.findRequiredView(source, R.id.activity_crash_page_btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.activity_crash_page_btn_send, "field 'btnSend'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CrashPageActivity target = this.target;
    // target is set to null just below, so a repeat call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.btnSend = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
  }
}
