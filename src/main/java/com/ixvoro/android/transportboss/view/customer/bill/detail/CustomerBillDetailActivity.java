/*
 * Activity for a waybill detail screen: onCreate inflates the layout, looks up a toolbar, a title
 * view, a detail container and twelve numbered text views, and then installs the toolbar as the
 * action bar, titled as waybill detail and with up navigation enabled. The views are bound only
 * once, in onCreate, and initData does nothing with its bundle.
 */
package com.ixvoro.android.transportboss.view.customer.bill.detail;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class CustomerBillDetailActivity extends BaseActivity {
    Toolbar toolbar;

    //基础信息
    TextView titleView;

    LinearLayout detailLayout;
    //运单详情
    TextView detailText1;
    TextView detailText2;
    TextView detailText3;
    TextView detailText4;
    TextView detailText5;
    TextView detailText6;
    TextView detailText7;
    TextView detailText8;
    TextView detailText9;
    TextView detailText10;
    TextView detailText11;
    TextView detailText12;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);

        toolbar = (Toolbar)findViewById(R.id.tb_bill_detail);
        titleView = (TextView)findViewById(R.id.tv_ti_detail);
        detailLayout = (LinearLayout)findViewById(R.id.ll_bill_detail);
        // The number in each field name does not appear in its id; the mapping exists only in this
        // list, so reordering these lines changes which field holds which view.
        detailText1 = (TextView)findViewById(R.id.tv_time_detail);
        detailText2 = (TextView)findViewById(R.id.tv_type_detail);
        detailText3 = (TextView)findViewById(R.id.tv_customerB_detail);
        detailText4 = (TextView)findViewById(R.id.tv_customerNM_detail);
        detailText5 = (TextView)findViewById(R.id.tv_count_detail);
        detailText6 = (TextView)findViewById(R.id.tv_volumn_detail);
        detailText7 = (TextView)findViewById(R.id.tv_weight_detail);
        detailText8 = (TextView)findViewById(R.id.tv_owe_detail);
        detailText9 = (TextView)findViewById(R.id.tv_load_detail);
        detailText10 = (TextView)findViewById(R.id.tv_site_detail);
        detailText11 = (TextView)findViewById(R.id.tv_upM_detail);
        detailText12 = (TextView)findViewById(R.id.tv_allM_detail);

        toolbar.setTitle("运单详情");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar-backed bar only because setSupportActionBar was
        // called just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initData(Bundle initData) {

    }
}
