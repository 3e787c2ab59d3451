/*
 * Shows the balance alert setting and lets the user switch it on or off. onCreate binds the views,
 * then loads the stored alert model and the user's alertMoney1 from PrefsStore. The switch's
 * selected state mirrors the model's isOpen flag. Each tap flips both and saves the model back at
 * once, so alertModel must be loaded before any click can arrive.
 */
package com.ixvoro.android.transportboss.view.my.alarm;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.AlertBalanceModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

/**
 * 描述: 余额预警设置
 */
public class BalanceAlarmActivity extends BaseActivity {
    /**
     * Loaded once in showAlertSettings; onClick changes this same instance and saves it on every
     * toggle.
     */
    private AlertBalanceModel alertModel;

    ImageButton alarmSwitch;
    RelativeLayout switchContainer;
    TextView alertMoneyText;
    Toolbar toolbar;

    public static void launch() {
        BestRoute.build("/my/balanceAlarmActivity").navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_alert);
        toolbar = findViewById(R.id.balance_alarm_toolbar);

        {
            alarmSwitch = findViewById(R.id.imageButton);
            switchContainer =  findViewById(R.id.switch_container);
            alertMoneyText =  findViewById(R.id.alert_money_text);
            alarmSwitch.setOnClickListener(this::onClick);
        }

        toolbar.setTitle("余额预警");
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after the findViewById calls, because it writes to alarmSwitch and
        // alertMoneyText.
        showAlertSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initData(Bundle bundle) {
    }

    private void showAlertSettings() {
        PrefsStore prefsStore = PrefsStore.getInstance();
        alertModel = prefsStore.getBalanceAlert();
        alarmSwitch.setSelected(alertModel.isOpen);
        // The amount shown comes from the stored user info, not from the alert model; the switch
        // only controls isOpen.
        alertMoneyText.setText(FormatUtils.formatDecimal(prefsStore.getUserInfo().alertMoney1, 2));
    }

    void onClick(View view) {
        // Keeps isOpen equal to the new selected state: tapping a selected switch deselects it and
        // sets isOpen false, and tapping an unselected one does the reverse.
        if (view.isSelected()) {
            view.setSelected(false);
            alertModel.isOpen = false;
        } else {
            view.setSelected(true);
            alertModel.isOpen = true;
        }
        // Persists on every tap, so there is no separate save step when leaving the screen.
        PrefsStore.getInstance().setBalanceAlert(alertModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("余额预警提醒设置");
    }
}
