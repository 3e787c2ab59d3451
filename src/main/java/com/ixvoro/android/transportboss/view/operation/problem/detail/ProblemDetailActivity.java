/*
 * Shows a paged list of problem items for one chosen day, with arrow buttons and a date picker to
 * change the day. The text in tvDate drives each request: requestProblems parses it into reqModel.
 * Every path that changes the day or refreshes first resets reqModel.currentPage to 1 and then
 * calls loadPage. The presenter answers through onProblemDetailLoaded or onLoadFailed, which close
 * the pull-to-refresh indicators and either replace or append adapter rows; the first page also
 * sets totalPages. Pull-down reloads page 1, and pull-up asks for the next page until totalPages
 * is reached.
 */
package com.ixvoro.android.transportboss.view.operation.problem.detail;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.request.ProblemDetailReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.ProblemDetailResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.operation.problem.detail.contract.ProblemDetailPresenter;
import com.ixvoro.android.transportboss.view.operation.problem.detail.contract.ProblemDetailView;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout;

import org.joda.time.DateTime;

public class ProblemDetailActivity extends BaseActivity implements ProblemDetailView {


    @BindView(R.id.activity_problem_details_toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_problem_details_recyclerViewOne)
    RecyclerView recyclerView;
    @BindView(R.id.activity_problem_details_tvDate)
    TextView tvDate;
    @BindView(R.id.activity_problem_details_recyclerParentLayoutOne)
    ZCJBPullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.activity_problem_details_ivDateLastDate)
    ImageView ivDateLastDate;
    @BindView(R.id.activity_problem_details_ivDateNextDate)
    ImageView ivDateNextDate;

    /**
     * Created in onCreate and released in onDestroy; it reports back through this activity's
     * ProblemDetailView methods.
     */
    ProblemDetailPresenter presenter;
    /**
     * Shared request state: currentPage, pageSize and registerDateBegin are rewritten before each
     * request, and currentPage is read again when the response arrives to choose between replacing
     * and appending rows.
     */
    ProblemDetailReqModel reqModel;
    private ProblemDetailAdapter adapter;
    /**
     * Starts at 1, so a pull-up before any response hits the last-page check instead of requesting
     * page 2.
     */
    private int totalPages = 1;
    /**
     * Set once in initDate; the next-day button stops when selectedDate reaches this day.
     */
    private DateTime today;
    private DateTime selectedDate;

    /**
     * Opens this screen through its BestRoute path with no extras, which fits the empty
     * handleExtras.
     */
    public static void open() {
        BestRoute.build("/operation/problemDetailActivity").navigate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_details);
        ButterKnife.bind(this);
        presenter = new ProblemDetailPresenterImpl(this);
        reqModel = new ProblemDetailReqModel();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter already exists here because initView runs from onCreate; this redraws the
        // current rows when the screen comes back.
        adapter.notifyDataSetChanged();
        PageTracker.logMessage("问题件详情页面");
    }

    @Override
    public void handleExtras(Bundle extras) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // A menu refresh starts over from page 1 for the date currently shown.
                reqModel.currentPage = 1;
                requestProblems();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void requestProblems() {
        showLoading();
        // This size must match the divisor of 50 used for totalPages in onProblemDetailLoaded.
        reqModel.pageSize = 50;
        // The request date is parsed back from the displayed text, so tvDate must already hold the
        // new day before this runs.
        reqModel.registerDateBegin = DateTime.parse(tvDate.getText().toString());
        presenter.requestProblemDetail(reqModel);
    }

    private void initView() {
        toolbar.setTitle("问题件量");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initDate();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ProblemDetailAdapter(this);

        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.view_recycler_insure));
        recyclerView.addItemDecoration(itemDecoration);

        // The first loadPage below asks for page 1.
        reqModel.currentPage = 1;

        pullToRefreshLayout.setOnRefreshListener(new com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadMore(View view) {
                // Once the last page known from the first response is loaded, a pull-up only shows
                // a toast and closes the load-more indicator.
                if (reqModel.currentPage >= totalPages) {
                    AppUtils.showToast("已经到最后一页了哦~");
                    pullToRefreshLayout.finishLoadMore();
                } else {
                    // The page is advanced before the request, and onLoadFailed steps it back if
                    // the load fails.
                    reqModel.currentPage += 1;
                    loadPage();
                }
            }

            @Override
            public void onRefresh(View view) {
                reqModel.currentPage = 1;
                loadPage();
            }
        });
        loadPage();
    }

    public void loadPage() {
        requestProblems();
    }

    private void initDate() {
        // Both fields start as the same instance. Joda DateTime is immutable and
        // minusDays/plusDays return new objects, so moving selectedDate leaves today unchanged.
        today = selectedDate = FormatUtils.now();
        tvDate.setText(selectedDate.toString("YYYY-MM-dd"));
    }


    @OnClick({R.id.activity_problem_details_ivDateLastDate, R.id.activity_problem_details_tvDate, R.id.activity_problem_details_ivDateNextDate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_problem_details_ivDateLastDate:
                // There is no lower bound on going back. The text is updated before loadPage
                // because requestProblems reads the date from tvDate.
                selectedDate = selectedDate.minusDays(1);
                tvDate.setText(selectedDate.toString("yyyy-MM-dd"));
                reqModel.currentPage = 1;
                loadPage();
                break;
            case R.id.activity_problem_details_tvDate:
                // The picker opens at selectedDate. Its month is zero-based, hence the -1 below
                // and the +1 when a day is picked.
                CompatDatePickerDialog dateSelectDialog = new CompatDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        selectedDate = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                        // A picked day is parsed at the start of that day, so today passes this
                        // check and only later days are rejected.
                        if (selectedDate.getMillis() > FormatUtils.now().getMillis()) {
                            AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                        } else if (!tvDate.getText().toString().equals(selectedDate.toString("YYYY-MM-dd"))) {
                            tvDate.setText(selectedDate.toString("YYYY-MM-dd"));
                            reqModel.currentPage = 1;
                            loadPage();
                        }
                    }
                }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
                // Caps the picker at the last millisecond of the current day, so today stays
                // selectable.
                dateSelectDialog.getDatePicker().setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());
                dateSelectDialog.show();
                break;
            case R.id.activity_problem_details_ivDateNextDate:
                // The two values are compared as formatted strings so their time of day does not
                // matter; forward moves stop at today.
                if (selectedDate.toString("YYYY-MM-dd").equals(today.toString("YYYY-MM-dd"))) {
                    AppUtils.showToast("已选择到最近日期~");
                } else {
                    selectedDate = selectedDate.plusDays(1);
                    tvDate.setText(selectedDate.toString("yyyy-MM-dd"));
                    reqModel.currentPage = 1;
                    loadPage();
                }
                break;
        }
    }
    @Override
    public void onProblemDetailLoaded(BaseResModel<ProblemDetailResModel> model) {
            // Both indicators are closed, whichever gesture started the load.
            hideLoading();
            pullToRefreshLayout.finishRefresh();
            pullToRefreshLayout.finishLoadMore();
        // Page 1 replaces the rows and sets totalPages from udf1, or to 1 when it is empty. Later
        // pages append to the rows.
        if (reqModel.currentPage == 1) {
            if (model.responseDataList == null || model.responseDataList.size() == 0) {
                totalPages = 1;
                pullToRefreshLayout.showEmpty();
            } else {
                // udf1 is split into pages of 50, the pageSize set in requestProblems, so this
                // divisor has to follow any change to that size.
                totalPages = FormatUtils.ceilDiv(model.udf1, 50);
                ((ProblemDetailAdapter) recyclerView.getAdapter()).replaceItems(model.responseDataList);
            }
        } else {
            ((ProblemDetailAdapter) recyclerView.getAdapter()).addItems(model.responseDataList);
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        hideLoading();
        AppUtils.showToast(msg);
        pullToRefreshLayout.showLoadFailed();
        pullToRefreshLayout.finishRefresh();
        pullToRefreshLayout.finishLoadMore();
        // Steps back the page that onLoadMore advanced, so the next pull-up retries the same page;
        // page 1 stays at 1.
        if (reqModel.currentPage > 1) {
            reqModel.currentPage -= 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the screen is destroyed.
        if (presenter != null) presenter.destroy();
    }

}
