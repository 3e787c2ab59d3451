/*
 * Looks up BalanceAlarmActivity's toolbar, switch button, settings layout and balance text by id
 * under source, and sends switch button taps to the activity's onClick. Construction stops at the
 * first missing or wrongly typed view. Fields assigned before that view keep their values. unbind
 * nulls every field, removes the button's listener and throws if it is called again.
 */
package com.ixvoro.android.transportboss.view.my.alarm;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class BalanceAlarmActivity_ViewBinding implements Unbinder {
    private BalanceAlarmActivity target;

    private View switchBtnView;

    public BalanceAlarmActivity_ViewBinding(final BalanceAlarmActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_balance_alarm_toolbar, "field 'toolbar'", Toolbar.class);
        // One lookup serves both the field and the click handler. The quoted text names both of
        // them in the error raised if the id is absent.
        view = Utils.findRequiredView(source, R.id.activity_balance_alarm_switchBtn, "field 'switchBtn' and method 'onClick'");
        // castView checks that the found view really is an ImageButton and throws otherwise.
        target.switchBtn = Utils.castView(view, R.id.activity_balance_alarm_switchBtn, "field 'switchBtn'", ImageButton.class);
        // Kept separately because unbind nulls target.switchBtn but still has to remove the
        // listener from this view.
        switchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These lookups run after the listener is attached, so a missing view here still aborts
        // construction even though the button is already wired.
        target.setLayout = Utils.findRequiredViewAsType(source, R.id.activity_balance_alarm_setLayout, "field 'setLayout'", RelativeLayout.class);
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.activity_balance_alarm_balanceTv, "field 'balanceTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BalanceAlarmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.switchBtn = null;
        target.setLayout = null;
        target.balanceTv = null;

        // The listener refers to target through the captured final parameter, so removing it stops
        // the button from holding on to the activity.
        switchBtnView.setOnClickListener(null);
        switchBtnView = null;
    }
}
