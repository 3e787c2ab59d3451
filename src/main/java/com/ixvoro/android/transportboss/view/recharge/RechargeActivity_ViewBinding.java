/*
 * Attaches the recharge screen's thirteen widgets to the activity's fields. It also routes taps on
 * the confirm button, the card chooser and the code button to the activity's single onClick
 * method. The three clickable views are kept here so unbind can detach their listeners after
 * nulling the fields, and unbind can run only once.
 */
package com.ixvoro.android.transportboss.view.recharge;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class RechargeActivity_ViewBinding implements Unbinder {
        private RechargeActivity target;

        /**
         * Views that received click listeners, retained only so unbind can remove them.
         */
        private View sureBtnView;
        private View choiceLayoutView;
        private View getCodeBtnView;

        public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
            this.target = target;

            View view;
            target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_recharge_toolbar, "field 'toolbar'", Toolbar.class);
            target.siteNameTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_siteNameTV, "field 'siteNameTV'", TextView.class);
            target.joinNameTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_joinNameTV, "field 'joinNameTV'", TextView.class);
            target.bankNameTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bankNameTV, "field 'bankNameTV'", TextView.class);
            target.bankNumTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bankNumTV, "field 'bankNumTV'", TextView.class);
            target.bankUserNameTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_bankUserNameTV, "field 'bankUserNameTV'", TextView.class);
            target.moneyEdit = Utils.findRequiredViewAsType(source, R.id.activity_recharge_moneyEdit, "field 'moneyEdit'", EditText.class);
            // For clickable views, lookup and type check are split: findRequiredView fetches the
            // view for the listener, and castView checks that it is a Button before storing it.
            // The description names both the field and the method for the error message.
            view = Utils.findRequiredView(source, R.id.activity_recharge_sureBtn, "field 'sureBtn' and method 'onClick'");
            target.sureBtn = Utils.castView(view, R.id.activity_recharge_sureBtn, "field 'sureBtn'", Button.class);
            sureBtnView = view;
            // The debouncing listener filters rapid repeat taps before forwarding to onClick,
            // which tells the three views apart by id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.changeBankTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_changeBankTV, "field 'changeBankTV'", TextView.class);
            view = Utils.findRequiredView(source, R.id.activity_recharge_choiceLayout, "field 'choiceLayout' and method 'onClick'");
            target.choiceLayout = Utils.castView(view, R.id.activity_recharge_choiceLayout, "field 'choiceLayout'", LinearLayout.class);
            choiceLayoutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            target.tipsTV = Utils.findRequiredViewAsType(source, R.id.activity_recharge_tipsTV, "field 'tipsTV'", TextView.class);
            target.codeEdit = Utils.findRequiredViewAsType(source, R.id.activity_recharge_codeEdit, "field 'codeEdit'", EditText.class);
            view = Utils.findRequiredView(source, R.id.activity_recharge_getCodeBtn, "field 'getCodeBtn' and method 'onClick'");
            target.getCodeBtn = Utils.castView(view, R.id.activity_recharge_getCodeBtn, "field 'getCodeBtn'", Button.class);
            getCodeBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        public void unbind() {
            RechargeActivity target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Clearing target first makes a repeated unbind throw instead of running twice.
            this.target = null;

            target.toolbar = null;
            target.siteNameTV = null;
            target.joinNameTV = null;
            target.bankNameTV = null;
            target.bankNumTV = null;
            target.bankUserNameTV = null;
            target.moneyEdit = null;
            target.sureBtn = null;
            target.changeBankTV = null;
            target.choiceLayout = null;
            target.tipsTV = null;
            target.codeEdit = null;
            target.getCodeBtn = null;

                // Removing the listeners drops the views' references to the activity, which the
                // anonymous listeners hold through the captured target.
                sureBtnView.setOnClickListener(null);
                sureBtnView = null;
                choiceLayoutView.setOnClickListener(null);
                choiceLayoutView = null;
                getCodeBtnView.setOnClickListener(null);
                getCodeBtnView = null;
        }
    }
