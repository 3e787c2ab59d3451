/*
 * Shows a site summary screen under a collapsing toolbar. onCreate binds the summary views, builds
 * a MySitePresenterImpl around this activity, then calls initToolbar. initToolbar sets up the bar
 * and starts the first load through refreshData, which shows the waiting state before asking the
 * presenter to load.
 */
package com.ixvoro.android.transportboss.view.mysite;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * 我的网点界面
 */
public class MySiteActivity extends BaseActivity implements MySiteView {
    TextView siteNameText;
    TextView totalText;
    TextView incomeText;
    TextView balanceText;
    TextView countText;
    RelativeLayout accountLayout;
    RelativeLayout withholdLayout;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;

    MySitePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_site);
        siteNameText = findViewById(R.id.text_site);
        totalText = findViewById(R.id.text_total);
        incomeText = findViewById(R.id.text_income);
        balanceText = findViewById(R.id.text_balance);
        countText = findViewById(R.id.text_count);
        accountLayout = findViewById(R.id.layout_site_account);
        withholdLayout = findViewById(R.id.layout_withhold);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // The presenter must exist before initToolbar runs, because initToolbar ends by calling
        // refreshData, which uses it.
        presenter = new MySitePresenterImpl(this);
        initToolbar();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public void refreshData() {
        showWaiting();
        presenter.loadData();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        // A transparent expanded title hides the text while the header is open; it shows in white
        // only once the toolbar collapses.
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        refreshData();
    }
}
