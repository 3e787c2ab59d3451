/*
 * Binds HelpActivity's tab layout, view pager and toolbar to their ids under source. It attaches
 * no click handlers, so unbind only has fields to clear. The toolbar is found under a shared
 * toolbar id rather than an id prefixed with the help layout's name.
 */
package com.ixvoro.android.transportboss.view.my.help;

import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.widget.BottomLineTabLayout;

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    public HelpActivity_ViewBinding(HelpActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_help_tabLayout, "field 'tabLayout'", BottomLineTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_help_viewPager, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.view_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        HelpActivity target = this.target;
        // Releasing twice is treated as an error, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.toolbar = null;
    }
}
