/*
 * Settings submenu with two entries, which open the store settings screen and the income/expense
 * type settings screen for a result. When either child returns RESULT_OK, this screen also sets
 * RESULT_OK and closes, passing the change up to its own caller. The store entry is hidden for
 * users whose site type is 承包区 or 二级站点.
 */
package com.ixvoro.android.transportboss.view.profitcalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

/**
 * 子菜单：精细设置
 */
public class ExactSettingActivity extends BaseActivity {

    LinearLayout incomeCostItem;
    LinearLayout storeItem;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == storeItem.getId()) {
                openStoreSetting();
            } else if (v.getId() == incomeCostItem.getId()) {
                openIncomeCostSetting();
            }
        }
    };

    private void openIncomeCostSetting() {
        Intent intent = new Intent(context, IncomeCostSettingActivity.class);
        // Request codes 98 and 99 are not checked in onActivityResult; any OK result from either
        // child closes this menu.
        startActivityForResult(intent, 98);
    }

    private void openStoreSetting() {
        Intent intent = new Intent(context, StoreSettingActivity.class);
        startActivityForResult(intent, 99);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    private void initViews() {
        Toolbar toolbar = findViewById(R.id.exact_setting_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        storeItem = findViewById(R.id.layout_store);
        incomeCostItem = findViewById(R.id.layout_income_cost);

        storeItem.setOnClickListener(clickListener);
        incomeCostItem.setOnClickListener(clickListener);
    }

    /**
     * Reads the site type of the stored user; only the store entry is hidden, and the
     * income/expense entry stays visible for every site type.
     */
    private void hideForSubcontractSites() {
        UserModel user = PrefsStore.getInstance().getUserInfo();
        final String subcontract = "承包区";
        final String secondAdmin = "二级站点";
        if (user.ownerSiteType.equals(subcontract) || user.ownerSiteType.equals(secondAdmin)) {
            storeItem.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If a child is cancelled or backed out of, this menu stays open with no result set.
        if (resultCode != RESULT_OK) {
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profitcalc_exact_setting);

        initViews();
        // Runs after initViews because it uses the storeItem field assigned there.
        hideForSubcontractSites();
    }
}
