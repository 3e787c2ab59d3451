/*
 * Shows one courier's profile and offers to dial their phone. start packs the courier code into a
 * bundle and navigates by route. initData reads the code back, and loadData asks the presenter for
 * the detail, which answers on the main thread through showDetail or showError. onCreate must run
 * first, because it binds the views and creates the presenter that initData and the callbacks use.
 * The call button reads the number from the phone view, so it only dials once showDetail has
 * filled that view. onDestroy is passed on so the presenter can drop its pending request.
 */
package com.ixvoro.android.transportboss.view.courier.courierdetail;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.request.CustomerDetailReqModel;
import com.ixvoro.android.transportboss.model.response.ClerkDetailResModel;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CourierDetailActivity extends BaseActivity implements CourierDetailView{

    /**
     * Sends every registered click to viewOnClick, which switches on the view id.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            viewOnClick(view);
        }
    };
    /**
     * Read from the start bundle; Bundle.getLong yields 0 when the key is absent.
     */
    private Long courierCode;
    CourierDetailPresenter presenter;
    Toolbar toolbar;
    ImageView avatarView;
    TextView chineseNameView;
    TextView phoneView;
    TextView nameView;
    TextView jobView;
    TextView roleView;
    Button callButton;
    CollapsingToolbarLayout collapsingToolbar;

    /**
     * The expanded title is transparent and the collapsed title is opaque white, so the title only
     * shows once the header collapses. Needs toolbar and collapsingToolbar to be bound in onCreate
     * first.
     */
    private void initToolbar(){
        toolbar.setTitle("派件员详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setCollapsedTitleTextColor(0xffffffff);
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
    }

    /**
     * putLong unboxes courierCode, so a null value throws NullPointerException here.
     */
    public static void start(Long courierCode){
        Bundle bundle=new Bundle();
        bundle.putLong("courierCode",courierCode);
        BestRoute.build("/courier/courierDetailActivity")
                .withExtras(bundle)
                .navigate();
    }


    @Override
    public void showError(String errorMessage) {
        hideWaiting();
        AppUtils.showToast(errorMessage);
    }

    @Override
    public void showDetail(ClerkDetailResModel model) {
        nameView.setText(model.userName);
        chineseNameView.setText(model.userNameCN);
        phoneView.setText(model.phoneNum);
        jobView.setText(model.jobName);
        roleView.setText(model.ownerRole);
    }

    /**
     * With no bundle nothing is requested, and the views keep their layout defaults.
     */
    @Override
    public void initData(Bundle data) {
        if (data==null){
            return;
        }
        courierCode = data.getLong("courierCode");
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        avatarView = (ImageView) findViewById(R.id.view_avatar);
        chineseNameView = (TextView) findViewById(R.id.view_chinese_name);
        phoneView = (TextView) findViewById(R.id.view_phone);
        nameView = (TextView) findViewById(R.id.view_name);
        jobView = (TextView) findViewById(R.id.view_job);
        roleView = (TextView) findViewById(R.id.view_role);
        callButton = (Button) findViewById(R.id.bt_call);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.ct_toolbar);
        findViewById(R.id.bt_call).setOnClickListener(clickListener);
        presenter=new CourierDetailPresenterImpl(this);
        initToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("业务员信息详情");
    }

    /**
     * Copies the courier code into the request id; the presenter serializes this model to JSON.
     */
    public void loadData(){
        CustomerDetailReqModel model=new CustomerDetailReqModel();
        model.id=courierCode;
        presenter.loadClerkDetail(model);
    }

    public void viewOnClick(View view){
        switch(view.getId()){
            case R.id.bt_call:
                // An empty phone view means no number has been shown yet, so the user gets a toast
                // instead of an empty dialer.
                if(TextUtils.isEmpty(phoneView.getText().toString())){
                    AppUtils.showToast("未查找到该客户信息~~");
                    return;
                }
                // ACTION_DIAL only pre-fills the dialer with the number; the user still has to
                // place the call.
                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneView.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

}
