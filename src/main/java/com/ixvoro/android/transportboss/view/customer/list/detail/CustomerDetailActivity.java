/*
 * Shows the details of one customer. launch puts the customer id into a bundle and routes to this
 * screen; initData copies the id into the request, and loadData passes the request to the
 * presenter, which answers through showDetail or showError. onCreate binds every view, creates the
 * presenter and then creates the request in initViews, so a load can only run after onCreate has
 * finished. onDestroy tells the presenter to cancel its pending call. The dial button reads the
 * phone number back from the text view that showDetail filled.
 */
package com.ixvoro.android.transportboss.view.customer.list.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.model.request.CustomerDetailReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerDetailResModel;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * <p>
 * 客户详情界面
 * <p>
 *
 */
public class CustomerDetailActivity extends BaseActivity implements CustomerDetailView {

    CollapsingToolbarLayout collapsingToolbar;

    Toolbar toolbar;

    ImageView customerImage;

    TextView nameText;

    TextView codeText;

    TextView contactText;

    TextView linkmanText;

    TextView phoneText;

    TextView addressText;

    TextView remarkText;

    Button callButton;

    RelativeLayout contentLayout;

    CustomerDetailPresenter presenter;

    private CustomerDetailReqModel request;

    /**
     * Creates the request that initData fills later. The collapsed title is opaque white and the
     * expanded title is fully transparent, so the customer name only shows in the toolbar once it
     * collapses.
     */
    private void initViews() {
        request = new CustomerDetailReqModel();
        collapsingToolbar.setCollapsedTitleTextColor(0xffffffff);
        collapsingToolbar.setExpandedTitleColor(0x00000000);
    }

    /**
     * Stores the id under CUSTOMER_ID, the key initData checks for. The Long is unboxed by
     * putLong, so a null id cannot be passed here.
     */
    public static void launch(Long customerId) {
        Bundle bundle = new Bundle();
        bundle.putLong("CUSTOMER_ID", customerId);
        BestRoute.build("/customer/customerDetailActivity").withExtras(bundle).navigate();
    }

    @Override
    public void showError(String msg) {
        hideWaiting();
        AppUtils.showToast(msg);
    }

    @Override
    public void initData(Bundle bundle) {
        // Without a bundle, or without CUSTOMER_ID in it, no request is sent and the views stay
        // empty.
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("CUSTOMER_ID")) {
            // The request object exists here only if initViews has already run in onCreate.
            request.id = bundle.getLong("CUSTOMER_ID", 0);
            loadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.activity_customer_detail_collapsing);
        toolbar = (Toolbar) findViewById(R.id.activity_customer_detail_toolbar);
        customerImage = (ImageView) findViewById(R.id.activity_customer_detail_headImg);
        nameText = (TextView) findViewById(R.id.activity_customer_detail_nameTv);
        codeText = (TextView) findViewById(R.id.activity_customer_detail_numTv);
        contactText = (TextView) findViewById(R.id.activity_customer_detail_expressNameTv);
        linkmanText = (TextView) findViewById(R.id.activity_customer_detail_contactNameTv);
        phoneText = (TextView) findViewById(R.id.activity_customer_detail_contactPhoneTv);
        addressText = (TextView) findViewById(R.id.activity_customer_detail_contactAddressTv);
        remarkText = (TextView) findViewById(R.id.activity_customer_detail_payTypeTv);
        callButton = (Button) findViewById(R.id.activity_customer_detail_callCustomer);
        contentLayout = (RelativeLayout) findViewById(R.id.my_customer_payTimeLayout);
        findViewById(R.id.activity_customer_detail_callCustomer).setOnClickListener(clickListener);
        // A single space keeps the toolbar from showing a default label; the visible name comes
        // from the collapsing layout instead.
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The presenter gets this activity as its view, so results come back through showDetail
        // and showError.
        presenter = new CustomerDetailPresenterImpl(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("客户详情界面");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void loadData() {
        // The waiting indicator opened here is closed by either showDetail or showError.
        showWaiting();
        presenter.requestDetail(request);
    }

    @Override
    public void showDetail(final CustomerDetailResModel resModel) {
        hideWaiting();
        collapsingToolbar.setTitle(resModel.cusName);
        nameText.setText(resModel.cusName);
        // Only the phone text is read again later, by viewOnClick.
        codeText.setText("客户编号:" + resModel.cusCode);
        linkmanText.setText(resModel.cusLinkman);
        phoneText.setText(resModel.cusPhone1);
        addressText.setText(resModel.cusAddress);
        // The selected and clickable states both follow cusPhone1, so an empty phone leaves the
        // call button inactive.
        if (ConvertUtils.isEmpty(resModel.cusPhone1)) {
            callButton.setSelected(false);
            callButton.setClickable(false);
        } else {
            callButton.setSelected(true);
            callButton.setClickable(true);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewOnClick(v);
        }
    };

    /**
     * Reads the number from phoneText, so it dials what showDetail displayed. Before any detail
     * arrives the text is empty and a toast is shown instead. ACTION_DIAL opens the dialer with
     * the number filled in; it does not place the call.
     */
    void viewOnClick(View v) {
        if (ConvertUtils.isEmpty(phoneText.getText().toString())) {
            AppUtils.showToast("未查找到该客户信息~~");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneText.getText().toString()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
