/*
 * Connects a SiteBalanceActivity to its layout: a toolbar, seven text views and a recharge button.
 * Each is found by id under source and type-checked, and recharge taps go to the activity's
 * onClick. Construction fails on the first missing or mistyped view, and any fields set before it
 * stay set. unbind reverses all of this once: it nulls the nine fields, takes the listener off the
 * button and drops its own references, so a second call throws.
 */
package com.ixvoro.android.transportboss.view.my.balance;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class SiteBalanceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the binding has already been released.
     */
    private SiteBalanceActivity target;

    /**
     * The button view is kept apart from target.rechargeBtn so the listener can still be removed
     * after that field is cleared.
     */
    private View rechargeBtnView;

    public SiteBalanceActivity_ViewBinding(final SiteBalanceActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is not found under source. The quoted description
        // names the field in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_site_balance_toolbar, "field 'toolbar'", Toolbar.class);
        target.balanceTV = Utils.findRequiredViewAsType(source, R.id.activity_site_balance_balanceTV, "field 'balanceTV'", TextView.class);
        target.receiveMoneyTV = Utils.findRequiredViewAsType(source, R.id.activity_site_balance_receiveMoneyTV, "field 'receiveMoneyTV'", TextView.class);
        target.siteCodeTV = Utils.findRequiredViewAsType(source, R.id.activity_site_balance_siteCodeTV, "field 'siteCodeTV'", TextView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.activity_site_balance_nameTV, "field 'nameTV'", TextView.class);
        target.warnMoneyTV = Utils.findRequiredViewAsType(source, R.id.activity_site_balance_warnMoneyTV, "field 'warnMoneyTV'", TextView.class);
        target.closeSystemMoneyTV = Utils.findRequiredViewAsType(source, R.id.activity_site_balance_closeSystemMoneyTV, "field 'closeSystemMoneyTV'", TextView.class);
        target.accountOpenDateTV = Utils.findRequiredViewAsType(source, R.id.activity_site_balance_accountOpenDateTV, "field 'accountOpenDateTV'", TextView.class);
        // Fetched first as a plain View because the same object feeds both the typed field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.activity_site_balance_rechargeBtn, "field 'rechargeBtn' and method 'onClick'");
        target.rechargeBtn = Utils.castView(view, R.id.activity_site_balance_rechargeBtn, "field 'rechargeBtn'", Button.class);
        rechargeBtnView = view;
        // Clicks that come too soon after a handled one are ignored before the activity's onClick
        // is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        SiteBalanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails at the check above instead of
        // running the clearing again.
        this.target = null;

        target.toolbar = null;
        target.balanceTV = null;
        target.receiveMoneyTV = null;
        target.siteCodeTV = null;
        target.nameTV = null;
        target.warnMoneyTV = null;
        target.closeSystemMoneyTV = null;
        target.accountOpenDateTV = null;
        target.rechargeBtn = null;

        // The anonymous listener holds the activity, so it is removed before the view reference is
        // dropped.
        rechargeBtnView.setOnClickListener(null);
        rechargeBtnView = null;
    }
}
