/*
 * Shows the settlement-type screen. onCreate inflates the layout, binds the toolbar and the two
 * option layouts, installs the toolbar as the action bar with an up arrow, creates the presenter
 * and then calls initView. initView sets the toolbar title and marks the cash option as selected.
 * onDestroy forwards to the presenter.
 */
package com.ixvoro.android.transportboss.view.customer.list.set;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class SetPayTimeTypeActivity extends BaseActivity implements SetPayTimeTypeView {

    Toolbar toolbar;

    SetPayTimeTypePresenterImpl presenter;

    RelativeLayout cashLayout;

    RelativeLayout creditLayout;


    /**
     * Must run after onCreate has bound the views, because it uses toolbar and cashLayout.
     */
    private void initView() {
        toolbar.setTitle("结算方式");
        cashLayout.setSelected(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_type);
        toolbar = (Toolbar) findViewById(R.id.activity_settlement_type_toolbar);
        cashLayout = (RelativeLayout) findViewById(R.id.activity_settlement_type_dayLayout);
        creditLayout = (RelativeLayout) findViewById(R.id.activity_settlement_type_monthLayout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter = new SetPayTimeTypePresenterImpl(this);

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void initData(Bundle bundle) {

    }
}
