/*
 * Connects an AboutAppActivity to the views of its layout and forwards taps on the code image to
 * the activity's onClick. The constructor finds each view by id under source and throws if any
 * view is missing or has the wrong type. unbind clears those fields and the listener, and can run
 * only once per binding.
 */
package com.ixvoro.android.transportboss.view.my.about;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class AboutAppActivity_ViewBinding implements Unbinder {
    /**
     * Needed by unbind to reach the activity's fields; unbind sets it to null, which marks the
     * binding as used up.
     */
    private AboutAppActivity target;

    /**
     * Kept only so unbind can detach the click listener from this view.
     */
    private View codeView;

    public AboutAppActivity_ViewBinding(final AboutAppActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_about_app_toolbar, "field 'toolbar'", Toolbar.class);
        target.versionNameTv = Utils.findRequiredViewAsType(source, R.id.activity_about_app_versionNameTv, "field 'versionNameTv'", TextView.class);
        target.patchInfoTV = Utils.findRequiredViewAsType(source, R.id.activity_about_app_patchInfoTV, "field 'patchInfoTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_about_app_codeIV, "method 'onClick'");
        codeView = view;
        // ButterKnife's debouncing listener drops clicks that follow too quickly after one it has
        // just handled, then passes the view on to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AboutAppActivity target = this.target;
        // A second call lands here, so each binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.versionNameTv = null;
        target.patchInfoTV = null;

        codeView.setOnClickListener(null);
        codeView = null;
    }
}
