/*
 * Binds SelectSecondSiteActivity's toolbar, site RecyclerView and confirm button from its layout,
 * and sends confirm taps to the activity's onClick. unbind undoes all of this and throws if it is
 * called twice.
 */
package com.ixvoro.android.transportboss.view.operation.second.select;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class SelectSecondSiteActivity_ViewBinding implements Unbinder {

    private SelectSecondSiteActivity target;
    private View contrastView;

    public SelectSecondSiteActivity_ViewBinding(SelectSecondSiteActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_select_second_site_toolbar, "field 'toolbar'", Toolbar.class);
        target.siteList = Utils.findRequiredViewAsType(source, R.id.activity_select_second_site_recyclerView, "field 'siteList'", RecyclerView.class);
        // The view is kept in contrastView so that unbind can remove its listener after
        // target.confirmButton is nulled. The description string names both the field and onClick
        // for the error raised when the id is missing.
        View contrastView = Utils.findRequiredView(source, R.id.activity_select_second_site_contrastBtn, "field 'confirmButton' and method 'onClick'");
        target.confirmButton = Utils.castView(contrastView, R.id.activity_select_second_site_contrastBtn, "field 'confirmButton'", Button.class);
        this.contrastView = contrastView;
        contrastView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    public void unbind() {
        SelectSecondSiteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.siteList = null;
        target.confirmButton = null;

        // Detaching the listener drops its hold on the captured target.
        contrastView.setOnClickListener(null);
        contrastView = null;
    }
}
