/*
 * Lists the site's recharge records page by page. onCreate binds the views and calls initViews,
 * which sets up the list, adapter, page-1 request model and refresh listener; then the first page
 * is loaded. RechargeRecordsPresenterImpl answers through showRecords or showError. showRecords
 * replaces the list for page 1 and appends later pages, and showError steps the page back.
 * requestModel.currentPage and totalPages are the paging state that the refresh callbacks read and
 * change.
 */
package com.ixvoro.android.transportboss.view.recharge.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.model.request.RechargeRecordsReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.RechargeRecordItemResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout;

import java.util.List;

public class RechargeRecordsActivity extends BaseActivity implements RechargeRecordsView {

    Toolbar toolbar;

    ZCJBPullToRefreshLayout refreshLayout;

    RecyclerView recyclerView;

    private RechargeRecordsReqModel requestModel; //请求参数
    /**
     * Set only from a first-page reply that has items, and stays 0 until then.
     */
    private int totalPages; //总页数

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Created while the activity object is built, before onCreate, with this activity as its view.
     */
    private RechargeRecordsPresenter presenter = new RechargeRecordsPresenterImpl(this);

    private void initViews() {

        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(lm);

        this.recyclerView.setAdapter(new RechargeRecordsAdapter(this));

        // Must be ready before the first loadRecords in onCreate, which sends it.
        this.requestModel = new RechargeRecordsReqModel();
        this.requestModel.currentPage = 1;

        this.refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onHeaderRefresh(View view) {
                // A footer pull loads the next page and stops at totalPages; before the first page
                // arrives totalPages is 0, so it always stops here.
                if (requestModel.currentPage >= totalPages) {
                    AppUtils.showToast("已经到最后一页了哦~~");
                    refreshLayout.finishRefresh();
                    return;
                }
                // The page number is raised before the request, and showError lowers it again if
                // the request fails.
                requestModel.currentPage += 1;
                loadRecords();
            }

            @Override
            public void onFooterRefresh(View view) {
                // A header pull restarts from page 1, whose reply replaces the list.
                requestModel.currentPage = 1;
                loadRecords();
            }
        });
    }

    public static void start() {
        BestRoute.build("/recharge/rechargeRecordsActivity").navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_records);
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.rp_recharge_records);
        recyclerView = findViewById(R.id.rv_recharge_records);

        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initViews has to come first, because loadRecords sends requestModel and initViews
        // creates it.
        this.initViews();

        this.loadRecords();
    }

    @Override
    public void showRecords(BaseResModel<RechargeRecordItemResModel> res) {

        this.hideWaiting();
        // Every reply ends the refresh animation, whether it came from a pull or from the initial
        // load.
        this.refreshLayout.finishRefresh();
        if (this.requestModel.currentPage == 1) {
            List<RechargeRecordItemResModel> data = res.responseDataList;
            // An empty first page shows the layout's loading view and leaves the current list and
            // totalPages untouched.
            if (data == null || data.size() == 0) {
                this.refreshLayout.showLoadingView();
                return;
            }
            // FormatUtils.ceilDiv computes totalPages from the reply's udf1 and 50, and the
            // next-page check reads it.
            this.totalPages = FormatUtils.ceilDiv(res.udf1, 50L);
            ((RechargeRecordsAdapter) this.recyclerView.getAdapter()).setItems(res.responseDataList);
        }else{
            ((RechargeRecordsAdapter) this.recyclerView.getAdapter()).addItems(res.responseDataList);
        }

        LogUtil.logInfo("RechargeRecordsActivity", "size  " + (res.responseDataList == null ? 0 : res.responseDataList.size()));
    }

    @Override
    public void showError(String msg) {
        hideWaiting();
        this.refreshLayout.finishRefresh();
        // A failed next-page request rolls currentPage back, so the same page is asked for again
        // next time; page 1 never drops below 1.
        if (this.requestModel.currentPage > 1) {
            this.requestModel.currentPage -= 1;
        }
        AppUtils.showToast(msg);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the site balance screen with FLAG_ACTIVITY_CLEAR_TOP instead of the default
        // finish. An existing instance of that screen is brought forward and the activities above
        // it are closed.
        BestRoute.build("/my/siteBalanceActivity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate();
    }

    public void loadRecords() {
        showWaiting();
        // The presenter serializes requestModel during this call, so later page changes do not
        // alter a request already sent.
        presenter.loadRecords(requestModel);
    }
}
