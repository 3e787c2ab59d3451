/*
 * Shows a paged list of sign details for one status, and that status's display text titles the
 * toolbar. One shared request object carries the status, source type and current page. Pull
 * gestures change its page, and loadData sends it through the presenter, which answers in
 * showDetails or showError. totalPages is set only from a page 1 reply and limits how far the
 * header pull can advance. After a later page fails, showError steps the page back.
 */
package com.ixvoro.android.transportboss.view.first.sign.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.request.SignNumDetailListReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.SignNumDetailItemResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout;

public class SignNumDetailListActivity extends BaseActivity implements SignNumDetailView {

    private static final String STATUS_DETAIL = "STATUS_DETAIL";
    private static final String STATUS_DETAIL_CN = "STATUS_DETAIL_CN";

    Toolbar toolbar;
    TextView dateText;
    MyRecyclerView recyclerView;
    ZCJBPullToRefreshLayout refreshLayout;

    private SignNumDetailPresenter presenter;

    /**
     * Shared and mutable: the refresh listener, initData and showError all change its currentPage.
     */
    private SignNumDetailListReqModel request;

    /**
     * Stays 0 until page 1 arrives, so a footer pull cannot move past page 1 before then.
     */
    private int totalPages = 0;

    private void setupRecyclerView() {
        dateText.setText(FormatUtils.now().toString("yyyy-MM-dd"));

        // The adapter must be installed before any reply, since showDetails casts getAdapter() to
        // this type.
        SignNumDetailAdapter adapter = new SignNumDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration decoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.div_vertical));
        recyclerView.addItemDecoration(decoration);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // A footer pull loads the next page and a header pull restarts at page 1. Both change the
        // shared request's currentPage before loadData sends it.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            // The header pull advances the page. With totalPages 3, pulls from page 1 request
            // pages 2 and then 3, and a pull at page 3 only shows a last-page toast. request is
            // read only when a pull fires, so it may be created after this method runs.
            @Override
            public void onHeaderRefresh(View view) {
                // next page, unless the last one is already loaded
                if (request.currentPage >= totalPages) {
                    AppUtils.showToast("已经到最后一页了哦~");
                    // Ends the pull indicator here because no request is sent, so no reply would
                    // end it.
                    refreshLayout.finishRefresh();
                } else {
                    // Incremented before sending; showError undoes the increment if this page
                    // fails.
                    request.currentPage += 1;
                    loadData();
                }
            }

            // The footer pull resets to page 1, so its reply replaces the rows and recomputes
            // totalPages.
            @Override
            public void onFooterRefresh(View view) {
                // reload from the first page
                request.currentPage = 1;
                loadData();
            }
        });
    }

    public static void start(String statusDetail, String statusDetailCN) {
        Bundle args = new Bundle();
        args.putString(STATUS_DETAIL, statusDetail);
        args.putString(STATUS_DETAIL_CN, statusDetailCN);

        BestRoute.build("/first/signNumDetailListActivity").withExtras(args).navigate();
    }

    @Override
    public void showDetails(BaseResModel<SignNumDetailItemResModel> models) {
        hideWaiting();
        refreshLayout.finishRefresh();
        if (request.currentPage == 1) {
            // Page size is 50. totalPages comes from FormatUtils.ceilDiv of the udf1 total and 50,
            // and is refreshed only on page 1 replies.
            totalPages = FormatUtils.ceilDiv(models.udf1, 50L);
            if (FormatUtils.isEmpty(models.responseDataList)) {
                // An empty first page shows the loading view and leaves any rows already in the
                // adapter.
                refreshLayout.showLoadingView();
            } else {
                SignNumDetailAdapter adapter = (SignNumDetailAdapter) recyclerView.getAdapter();
                adapter.setItems(models.responseDataList);
            }
        } else {
            SignNumDetailAdapter adapter = (SignNumDetailAdapter) recyclerView.getAdapter();
            adapter.appendItems(models.responseDataList);
        }

    }

    @Override
    public void showError(String errorMessage) {
        hideWaiting();
        refreshLayout.finishRefresh();
        // Rolls back the increment from a header pull. A failed page 3 leaves currentPage at 2, so
        // the next pull asks for page 3 again; page 1 is never lowered.
        if (request.currentPage > 1) {
            request.currentPage -= 1;
        }
        AppUtils.showToast(errorMessage);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // request must already exist here, since it is written without a null check. The status is
        // read from the saved state under the same key that start uses for its extra.
        if (savedInstanceState.containsKey(STATUS_DETAIL)) {
            request.appStatus = savedInstanceState.getString(STATUS_DETAIL);
        }
        request.currentPage = 1;
        request.sourceType = "DISP";
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_num_detail_list_activity);
        toolbar = (Toolbar) findViewById(R.id.sign_num_detail_toolbar);
        dateText = (TextView) findViewById(R.id.sign_num_detail_date);
        recyclerView = (MyRecyclerView) findViewById(R.id.sign_num_detail_recycler_view);
        refreshLayout = (ZCJBPullToRefreshLayout) findViewById(R.id.sign_num_detail_refresh_layout);
        // Assumes the screen was opened with extras, as start provides. The toolbar title falls
        // back to an empty string.
        Bundle bundle = getIntent().getExtras();
        toolbar.setTitle(bundle.getString(STATUS_DETAIL_CN, ""));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupRecyclerView();
        presenter = new SignNumDetailPresenterImpl(this);
        request = new SignNumDetailListReqModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("签收件量详情页面");
    }

    public void loadData() {
        // Shows the waiting indicator, which showDetails and showError both hide.
        showWaiting();
        presenter.fetchDetails(request);
    }
}
