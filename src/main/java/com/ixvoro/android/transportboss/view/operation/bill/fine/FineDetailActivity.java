/*
 * Shows a paged list of fines for one bill type on one day, along with that day's total money, and
 * lets the user step a day back or forward or pick a date. Every change of day and every pull sets
 * the page on the shared request and then calls reloadFines. reloadFines reads the date from the
 * date label, fills in the request and passes it to the presenter. The presenter answers through
 * showFines, which replaces the list for page 1 and appends for later pages, or through showError.
 * The bill type and start date come from the extras given to initData, which openFineDetail packs;
 * without extras no query is sent.
 */
package com.ixvoro.android.transportboss.view.operation.bill.fine;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.request.FineReqModel;
import com.ixvoro.android.transportboss.model.response.FineDetailResModel;
import com.ixvoro.android.transportboss.model.response.FineListResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 罚款明细统计
 */
public class FineDetailActivity extends BaseActivity implements FineDetailView {
    Toolbar toolbar;
    TextView totalMoneyText;
    RecyclerView recyclerView;
    TextView dateText;
    ZCJBPullToRefreshLayout refreshLayout;
    FineDetailPresenter presenter;
    ImageView prevDayButton;
    ImageView nextDayButton;
    /**
     * One request object is reused for every query and mutated in place by the pull handlers and
     * date controls; showFines reads its currentPage to decide between replacing and appending.
     */
    FineReqModel request;
    private FineDetailAdapter adapter;
    /**
     * Bill type from the extras, sent as priceTypeId; it is 0 if the extra was missing, since
     * Bundle.getLong defaults to 0.
     */
    private Long billType;

    /**
     * Set only from a first-page response, so it stays 0 until one arrives and a footer pull
     * before then shows the last-page toast.
     */
    private int totalPages;
    /**
     * Day that the arrow buttons and date picker step from; it is kept alongside the date label,
     * which is what requestData actually parses.
     */
    private DateTime currentDate;
    /**
     * Captured once in initDates; the next-day arrow stops when currentDate reaches this calendar
     * day.
     */
    private DateTime maxDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_statictics_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        totalMoneyText = (TextView) findViewById(R.id.feeFilterText);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        dateText = (TextView) findViewById(R.id.timeFilterText);
        refreshLayout = (ZCJBPullToRefreshLayout) findViewById(R.id.componentRefreshLayout);
        prevDayButton = (ImageView) findViewById(R.id.prevDay);
        nextDayButton = (ImageView) findViewById(R.id.nextDay);

        // All three controls share onClick, which switches on the view id.
        findViewById(R.id.nextDay).setOnClickListener(this::onClick);
        findViewById(R.id.prevDay).setOnClickListener(this::onClick);
        findViewById(R.id.timeFilterText).setOnClickListener(this::onClick);

        // The presenter keeps this activity as its view and reports back through showFines or
        // showError.
        presenter = new FineDetailPresenterImpl(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row when the page is shown again, so visible rows redraw from the
        // adapter's current list.
        adapter.notifyDataSetChanged();
        PageTracker.logMessage("罚款详情统计页面");
    }

    @Override
    public void showError(String message) {
        // Clears the waiting indicator and resets the total, so an amount from an earlier query is
        // not left beside the error view.
        hideWaiting();
        AppUtils.showToast(message);
        totalMoneyText.setText("0");
        refreshLayout.showErrorView();
    }

    private void initViews() {
        toolbar.setTitle("罚款明细");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        totalMoneyText.setText("0");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FineDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(this.getResources().getDrawable(R.drawable.background_divider_dddddd));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Queries start at page 1; later pages are requested only by the pull handler that
        // increments currentPage.
        request = new FineReqModel();
        request.currentPage = 1;


        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onHeaderRefresh(View view) {
                // A footer pull loads the next page and is refused once currentPage reaches
                // totalPages.
                if (request.currentPage >= totalPages) {
                    AppUtils.showToast("已经到最后一页了哦~");
                    refreshLayout.finishRefresh();
                } else {
                    request.currentPage++;
                    reloadFines();
                }
            }

            @Override
            public void onFooterRefresh(View view) {
                // A header pull restarts at page 1, which showFines treats as a full replacement
                // of the list.
                request.currentPage = 1;
                reloadFines();
            }
        });
    }


    @Override
    public void initData(Bundle bundle) {
        if (bundle == null)
            return;
        billType = bundle.getLong("bill_type");
        dateText.setText(bundle.getString("fine_date"));
        // initDates parses the label that was just set, so the date extra must be in a form
        // DateTime.parse accepts, such as yyyy-MM-dd.
        initDates();
        reloadFines();
    }

    private void initDates() {
        maxDate = FormatUtils.now();
        currentDate = DateTime.parse(dateText.getText().toString());
    }

    /**
     * Entry point for other screens: packs the bill type and date under the keys initData reads,
     * then navigates to this activity's route path; billType must not be null because putLong
     * takes a primitive.
     */
    public static void openFineDetail(Long billType, String fineDate) {
        Bundle bundle = new Bundle();
        bundle.putLong("bill_type", billType);
        bundle.putString("fine_date", fineDate);
        BestRoute.build("/operation/fineDetailActivity").withExtras(bundle).navigate();
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prevDay:
                // There is no lower bound, so the previous-day arrow can step back indefinitely,
                // and each step restarts at page 1.
                currentDate = currentDate.minusDays(1);
                dateText.setText(currentDate.toString("yyyy-MM-dd"));
                request.currentPage = 1;
                reloadFines();
                break;
            case R.id.nextDay:
                // Compares formatted days rather than instants, so time of day is ignored; if
                // currentDate and maxDate fall on the same calendar day, the forward step is
                // refused with a toast.
                if (currentDate.toString("YYYY-MM-dd").equals(maxDate.toString("YYYY-MM-dd"))) {
                    AppUtils.showToast("已选择到最近日期~");
                    break;
                }
                currentDate = currentDate.plusDays(1);
                dateText.setText(currentDate.toString("yyyy-MM-dd"));
                request.currentPage = 1;
                reloadFines();
                break;
            case R.id.timeFilterText:
                DatePickerDialog datePickerDialog = new com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, so month index 0 becomes 1 before
                        // parsing.
                        currentDate = DateTime.parse(year + "-" + (month + 1) + "-" + day);

                        // Rejects a day later than the current instant with a toast that names
                        // today's date.
                        if (currentDate.getMillis() > FormatUtils.now().getMillis()) {
                            AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                            return;
                        }
                        // The query is skipped when the picked day equals the label, so
                        // reselecting the same day sends no request.
                        if (!dateText.getText().toString().equals(currentDate.toString("YYYY-MM-dd"))) {
                            dateText.setText(currentDate.toString("YYYY-MM-dd"));
                            request.currentPage = 1;
                            reloadFines();
                        }
                    }
                }, currentDate.getYear(), currentDate.getMonthOfYear() - 1, currentDate.getDayOfMonth());
                // Caps the picker at the last millisecond of today, since
                // millisOfDay().withMaximumValue() moves now to the end of its day.
                datePickerDialog.getDatePicker().setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());
                datePickerDialog.show();
                break;
        }
    }

    /**
     * Shows the waiting indicator, then fills the shared request from the label text and billType;
     * the query uses the label, not currentDate, so every caller must update the label first.
     */
    public void requestData() {
        showWaiting();
        presenter.setStartDate(DateTime.parse(dateText.getText().toString()));
        request.dateStart = DateTime.parse(dateText.getText().toString());
        request.priceTypeId = billType;
        presenter.queryFines(request);
    }

    /**
     * Every reload path goes through here, and each caller sets request.currentPage before
     * calling.
     */
    public void reloadFines() {
        requestData();
    }

    @Override
    public void showFines(FineListResModel resModel) {
        hideWaiting();
        List<FineDetailResModel> dataList = resModel.dataList;
        // The total comes from each response, so it is overwritten on every page rather than
        // summed.
        totalMoneyText.setText(resModel.totalMoney + "");
        refreshLayout.hideLoadingView();
        // The pull is ended before the page branch, so both empty and non-empty replies stop the
        // refresh indicator.
        refreshLayout.finishRefresh();
        // Page 1 replaces the list and recomputes totalPages; any later page appends and leaves
        // totalPages unchanged.
        if (request.currentPage == 1) {
            // An empty first page leaves no page to load after it and returns before the list is
            // updated.
            if (dataList == null || dataList.size() == 0) {
                totalPages = 0;
                refreshLayout.showLoadingView();
                return;
            }
            // 50 records per page
            totalPages = FormatUtils.ceilDiv(resModel.totalCount, 50L);
            // This is the same FineDetailAdapter set in initViews, fetched back from the
            // RecyclerView.
            FineDetailAdapter fineDetailAdapter = (FineDetailAdapter) recyclerView.getAdapter();
            fineDetailAdapter.setItems(dataList);
        } else {
            FineDetailAdapter fineDetailAdapter = (FineDetailAdapter) recyclerView.getAdapter();
            // Later pages are appended after the rows already loaded, so page 2 lands below the
            // rows of page 1.
            fineDetailAdapter.addItems(dataList);
        }
    }
}
