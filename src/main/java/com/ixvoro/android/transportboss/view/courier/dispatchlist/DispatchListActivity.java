/*
 * Shows one day's dispatch figures: a ticker with the day's total sign count and a list with one
 * row per dispatcher. onCreate binds the views and creates the presenter. initView then sets up
 * the toolbar, the ticker, the animated list and today's date, and starts the first load. The date
 * text and selectedDate hold the shown day. The date picker and the previous and next buttons
 * change both and call refresh, which sends selectedDate to the presenter. The presenter answers
 * through showDispatchList or showError, and tapping a row opens the detail screen for that
 * dispatcher on the shown date.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchlist;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.request.FirstPageReqModel;
import com.ixvoro.android.transportboss.model.response.ClerkListResModel;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.courier.dispatchdetail.DispatchDetailActivity;
import com.ixvoro.android.transportboss.view.model.CargoQuantityBean;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.util.List;

import org.joda.time.DateTime;

public class DispatchListActivity extends BaseActivity implements DispatchListView {

    Toolbar toolbar;
    ImageView prevDayButton;
    ImageView nextDayButton;
    TickerView signCountView;
    MyRecyclerView recyclerView;
    TextView dateText;
    ZCJBPullToRefreshLayout refreshLayout;
    LinearLayout contentLayout;
    DispatchPresenter presenter;
    private DispatchListAdapter adapter;
    private DateTime selectedDate;
    /**
     * Today's date at startup, set only once in initDate; the next-day button stops when the shown
     * day's text matches this day's text.
     */
    private DateTime latestDate;
    /**
     * Built from a method reference when the instance is created, so it already exists when
     * onCreate attaches it to the date text and both day buttons.
     */
    private View.OnClickListener clickListener = this::handleClick;

    private void initDate() {
        latestDate = FormatUtils.now();
        selectedDate = latestDate;
        dateText.setText(this.latestDate.toString("YYYY-MM-dd"));
    }

    private void initView() {
        toolbar.setTitle("业务员");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        signCountView.setAnimationInterpolator(new OvershootInterpolator());
        signCountView.setAnimationDuration(1000);
        signCountView.setCharacterLists(TickerUtils.provideNumberList());
        signCountView.setText("0");
        initDate();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DispatchListAdapter(this);
        adapter.setOnItemClickListener(new DispatchListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                String date = dateText.getText().toString();
                CargoQuantityBean bean = (CargoQuantityBean) o;
                // The date comes from the visible text rather than from selectedDate, so the
                // detail screen gets the day the user sees; the cast relies on the adapter passing
                // its CargoQuantityBean as the Object.
                DispatchDetailActivity.start(date, bean.dispatcherId, bean.dispatcherName);
            }
        });
        jp.wasabeef.recyclerview.adapters.AnimationAdapter animationAdapter = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(adapter);
        animationAdapter.setDuration(1000);
        animationAdapter.setInterpolator(new OvershootInterpolator());
        // With firstOnly false, rows fade in again each time they are bound, including after
        // scrolling and after every reload, not just when they first appear.
        animationAdapter.setFirstOnly(false);
        recyclerView.setAdapter(animationAdapter);
        refreshLayout.setTryAgainClickListener(new ZCJBPullToRefreshLayout.TryAgainListener() {
            @Override
            public void onTryAgain() {
                // The error view is hidden before the reload; if the reload fails, showError shows
                // it again.
                refreshLayout.hideErrorView();
                refresh();
            }
        });
        // Loads today's data at once; the date picker, the day buttons and the retry button start
        // later loads.
        refresh();
    }

    private void handleClick(View v) {
        viewOnClick(v);
    }

    /**
     * 启动当前界面
     */
    public static void start() {
        BestRoute
                .build("/courier/dispatchListActivity")
                .navigate();
    }

    @Override
    public void initData(Bundle bundle) {

    }


    @Override
    public void showDispatchList(ClerkListResModel model) {
        hideWaiting();
        contentLayout.setVisibility(View.VISIBLE);
        signCountView.setText(model.signNum + "");
        List<CargoQuantityBean> dataList = model.dataList;
        // A null list leaves the loading view on screen instead of the content; an empty list
        // still goes to the adapter and shows content with no rows.
        if (dataList == null) {
            refreshLayout.showLoadingView();
        } else {
            adapter.setItems(dataList);
            refreshLayout.showContent();
        }
    }

    @Override
    public void showError(String err) {
        hideWaiting();
        AppUtils.showToast(err);
        contentLayout.setVisibility(View.VISIBLE);
        // The ticker falls back to 0, so a failed load never keeps the previous day's count on
        // screen.
        signCountView.setText("0");
        refreshLayout.showErrorView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        prevDayButton = (ImageView) findViewById(R.id.prevDayButton);
        nextDayButton = (ImageView) findViewById(R.id.nextDayButton);
        signCountView = (TickerView) findViewById(R.id.signCountView);
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        dateText = (TextView) findViewById(R.id.dateText);
        refreshLayout = (ZCJBPullToRefreshLayout) findViewById(R.id.refreshLayout);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        findViewById(R.id.dateText).setOnClickListener(clickListener);
        findViewById(R.id.nextDayButton).setOnClickListener(clickListener);
        findViewById(R.id.prevDayButton).setOnClickListener(clickListener);
        // Must exist before initView runs, because initView ends in refresh, which calls into the
        // presenter.
        presenter = new DispatchPresenterImpl(this);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dispatch_list, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending request, so no result reaches this activity after it is
        // destroyed.
        presenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_refresh_gold) {
            // Resets the ticker to 0 before reloading, so the new count rolls up from zero when it
            // arrives.
            signCountView.setText("0");
            requestData();
        }

        // Other items, such as the home arrow enabled in initView, fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("业务员页面");
        // Rebinds the current rows without a new request; adapter is non-null here because
        // onCreate, which builds it, runs before onResume.
        adapter.notifyDataSetChanged();
    }

    public void requestData() {
        showWaiting();
        // INVISIBLE hides the content but keeps its space, so the layout does not jump when the
        // content is shown again.
        contentLayout.setVisibility(View.INVISIBLE);
        presenter.setDate(DateTime.parse(dateText.getText().toString()));
        FirstPageReqModel model = new FirstPageReqModel();
        // The request uses selectedDate, not the date text; the click handlers set both to the
        // same day before each refresh.
        model.collectDate = selectedDate;
        presenter.requestDispatchList(model);
    }

    public void viewOnClick(View v) {
        switch (v.getId()) {

            case R.id.dateText:

                DatePickerDialog dialog = new CompatDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, so picking March gives month 2 and the
                        // string becomes year-3-day.
                        selectedDate = DateTime.parse(year + "-" + (month + 1) + "-" + day);
                        if (selectedDate.getMillis() > FormatUtils.now().getMillis()) {
                            AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                            // A future date is rejected and selectedDate is restored from the
                            // shown text, so the screen stays unchanged.
                            selectedDate = DateTime.parse(dateText.getText().toString());
                            return;
                        }
                        // Picking the day that is already shown does not reload.
                        if (!dateText.getText().toString().equals(selectedDate.toString("YYYY-MM-dd"))) {
                            dateText.setText(selectedDate.toString("YYYY-MM-dd"));
                            refresh();
                        }
                    }
                }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());

                // The limit is the last millisecond of today, so today can still be picked while
                // later days are blocked.
                dialog.getDatePicker().setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());


                dialog.show();

                break;

            case R.id.nextDayButton:

                // Re-read from dateText, so selectedDate is the day that is shown.
                selectedDate = DateTime.parse(dateText.getText().toString());

                // Days are compared as formatted text, so the time of day in either value does not
                // matter; on the latest day only a toast appears.
                if (selectedDate.toString("YYYY-MM-dd").equals(latestDate.toString("YYYY-MM-dd"))) {
                    AppUtils.showToast("已选择到最近日期~");
                } else {
                    selectedDate = selectedDate.plusDays(1);
                    dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                    refresh();
                }
                break;

            case R.id.prevDayButton:
                // Going back has no lower limit; each press moves one day earlier and reloads.
                selectedDate = DateTime.parse(dateText.getText().toString());
                selectedDate = selectedDate.minusDays(1);
                dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                refresh();
                break;
        }
    }

    public void refresh() {
        // The picker, the day buttons and the retry button reload through here, while the menu
        // item calls requestData directly.
        requestData();
    }
}
