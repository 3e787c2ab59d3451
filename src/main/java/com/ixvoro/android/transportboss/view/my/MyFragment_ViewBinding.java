/*
 * Binds MyFragment's nine clickable rows, two site text views and avatar image to views found by
 * id inside a source view, and detaches them again in unbind. Each clickable row is looked up,
 * cast to the field's declared type, stored both on the fragment and in a private field here, and
 * given a debouncing listener that forwards to the fragment's onClick. The plain views are bound
 * with a single typed lookup and get no listener. unbind nulls the fragment's fields, removes
 * every listener through the stored views and can run only once per instance.
 */
package com.ixvoro.android.transportboss.view.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null means the bindings are already cleared and a further unbind throws.
     */
    private MyFragment target;

    public MyFragment_ViewBinding(MyFragment target, View source) {
        this.target = target;

        // Reused for each clickable row, so it must be stored in that row's private field before
        // the next lookup overwrites it.
        View view;
        // The description names both the field and the method, so a missing id reports that both
        // bindings depend on it.
        view = Utils.findRequiredView(source, R.id.fragment_my_mySiteLayout, "field 'mySiteLayout' and method 'onClick'");
        // castView checks the type separately from the lookup, so a row of another widget class
        // fails here with the field name.
        target.mySiteLayout = Utils.castView(view, R.id.fragment_my_mySiteLayout, "field 'mySiteLayout'", RelativeLayout.class);
        // Stored so unbind can still reach this view and remove its listener after the fragment's
        // own field has been nulled.
        mySiteView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick, so a
        // double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Captures the constructor parameter, not this.target, so the listener keeps a
                // reference to the fragment until unbind removes it.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_my_aboutAppLayout, "field 'aboutAppLayout' and method 'onClick'");
        target.aboutAppLayout = Utils.castView(view, R.id.fragment_my_aboutAppLayout, "field 'aboutAppLayout'", RelativeLayout.class);
        aboutAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_my_helpLayout, "field 'helpLayout' and method 'onClick'");
        target.helpLayout = Utils.castView(view, R.id.fragment_my_helpLayout, "field 'helpLayout'", RelativeLayout.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_my_balanceWarningLayout, "field 'balanceWarningLayout' and method 'onClick'");
        target.balanceWarningLayout = Utils.castView(view, R.id.fragment_my_balanceWarningLayout, "field 'balanceWarningLayout'", RelativeLayout.class);
        balanceWarningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This row alone is cast to LinearLayout; changing its widget type in the layout would
        // break this cast.
        view = Utils.findRequiredView(source, R.id.fragment_my_headLayout, "field 'headLayout' and method 'onClick'");
        target.headLayout = Utils.castView(view, R.id.fragment_my_headLayout, "field 'headLayout'", LinearLayout.class);
        headView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_my_updateLayout, "field 'updateLayout' and method 'onClick'");
        target.updateLayout = Utils.castView(view, R.id.fragment_my_updateLayout, "field 'updateLayout'", RelativeLayout.class);
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Display-only views have no click handler, so they use one typed lookup and no stored
        // view.
        target.siteNameTv = Utils.findRequiredViewAsType(source, R.id.fragment_my_siteNameTv, "field 'siteNameTv'", TextView.class);
        target.siteIdTv = Utils.findRequiredViewAsType(source, R.id.fragment_my_siteIdTv, "field 'siteIdTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_my_siteBalanceLayout, "field 'siteBalanceLayout' and method 'onClick'");
        target.siteBalanceLayout = Utils.castView(view, R.id.fragment_my_siteBalanceLayout, "field 'siteBalanceLayout'", RelativeLayout.class);
        siteBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_my_withholdLayout, "field 'withholdLayout' and method 'onClick'");
        target.withholdLayout = Utils.castView(view, R.id.fragment_my_withholdLayout, "field 'withholdLayout'", RelativeLayout.class);
        withholdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_my_insure_measure, "field 'insureMeasureLayout' and method 'onClick'");
        target.insureMeasureLayout = Utils.castView(view, R.id.fragment_my_insure_measure, "field 'insureMeasureLayout'", RelativeLayout.class);
        insureMeasureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The avatar image is bound without a listener; taps on the header go through headLayout
        // instead.
        target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.fragment_myAvatarIV, "field 'mAvatarIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyFragment target = this.target;
        // A second unbind on the same instance throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields first leaves the views reachable only through the private
        // fields below.
        target.mySiteLayout = null;
        target.aboutAppLayout = null;
        target.helpLayout = null;
        target.balanceWarningLayout = null;
        target.headLayout = null;
        target.updateLayout = null;
        target.siteNameTv = null;
        target.siteIdTv = null;
        target.siteBalanceLayout = null;
        target.withholdLayout = null;
        target.insureMeasureLayout = null;
        target.mAvatarIV = null;

        // Removing each listener drops the anonymous listener's reference to the fragment; all
        // nine stored views are set after a successful constructor, so none is null here.
        mySiteView.setOnClickListener(null);
        mySiteView = null;
        aboutAppView.setOnClickListener(null);
        aboutAppView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        balanceWarningView.setOnClickListener(null);
        balanceWarningView = null;
        headView.setOnClickListener(null);
        headView = null;
        updateView.setOnClickListener(null);
        updateView = null;
        siteBalanceView.setOnClickListener(null);
        siteBalanceView = null;
        withholdView.setOnClickListener(null);
        withholdView = null;
        insureMeasureView.setOnClickListener(null);
        insureMeasureView = null;
    }

    /**
     * One stored view per clickable row, set in the constructor and cleared in unbind after its
     * listener is removed.
     */
    private View mySiteView;
    private View aboutAppView;
    private View helpView;
    private View balanceWarningView;
    private View headView;
    private View updateView;
    private View siteBalanceView;
    private View withholdView;
    private View insureMeasureView;
}
