/*
 * Shows a percentage in a CircleProgressView under a toolbar with an up button. onCreate inflates
 * the layout and binds the views. initViews then reads an optional "default" extra into percent
 * and passes it to the progress view.
 */
package com.ixvoro.android.transportboss.view.courier.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.CircleProgressView;

public class DispatchPercentSettingActivity extends BaseActivity {

    @BindView(R.id.activity_dispatch_percent_setting_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_dispatch_percent_setting_circleProgressView)
    CircleProgressView circleProgressView;
    @BindView(R.id.activity_dispatch_percent_setting_btnSetDispatchPercent)
    Button btnSetDispatchPercent;

    /**
     * Stays 0 unless the launching intent carries extras.
     */
    private double percent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_percent_setting);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
        setupListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        toolbar.setTitle("签收率设置");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The 88 fallback applies only when the intent has some extras but no "default" key. With
        // no extras at all, percent stays 0.
        if (getIntent().getExtras() != null) {
            percent = getIntent().getDoubleExtra("default", 88);
        }

        // The cast truncates, so 88.9 shows as 88.
        circleProgressView.setData((int) percent);
    }

    private void setupListeners() {

    }

    @OnClick(R.id.activity_dispatch_percent_setting_btnSetDispatchPercent)
    public void onClick() {
    }
}
