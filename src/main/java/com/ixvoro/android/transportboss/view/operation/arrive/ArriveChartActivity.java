/*
 * Shows a site's arrival volume for one day (timeType 1) or one month (any other value), as
 * summary figures plus a bar chart of up to seven periods ending at the chosen one. The text of
 * tvDate holds the chosen date: initData fills it from the launch extras, the arrow buttons and
 * pickers rewrite it, and requestData and showChart parse it again each time. requestData hands a
 * request to the presenter, which answers through showData or showError. Turning the device into
 * orientation state 0 opens the horizontal detail chart, using an orientation listener that is
 * held only while the screen is resumed.
 */
package com.ixvoro.android.transportboss.view.operation.arrive;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.OrientationManager;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.model.request.ShipmentsDataReqModel;
import com.ixvoro.android.transportboss.model.response.ArrivalResModel;
import com.ixvoro.android.transportboss.model.response.ItemModel;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.chart.BarChartHorizonalActivity;
import com.ixvoro.android.transportboss.view.operation.second.pie.SecondSitePieChartActivity;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ArriveChartActivity extends BaseActivity implements ArriveView, OrientationManager.OrientationListener {

    ImageView ivPrev;
    TextView tvDate;
    ImageView ivNext;
    TextView tvTitle;

    BarChart chart;

    ImageView ivDetail;

    Toolbar toolbar;

    LinearLayout layoutContainer;

    TextView tvAvgWeight;
    TextView tvWeightValue;
    TextView tvAvgTicket;
    TextView tvTicketValue;
    TextView tvGrowthLabel;
    TextView tvGrowthValue;
    TextView tvYearLabel;
    TextView tvYearValue;
    Button btnSonSite;

    ArrivePresenter presenter;

    /**
     * Site whose data is requested; read from the extras in initData and sent with every request.
     */
    private Long siteId;
    /**
     * 1 selects the daily view; every other value, including 0 when the extra is absent, selects
     * the monthly view. It picks captions, titles, date formats, the request's dateType and how
     * showChart finds its window.
     */
    private int timeType;

    /**
     * 选择的时间
     */
    private DateTime selectedDate;

    /**
     * 当前日期
     */
    private final DateTime today = FormatUtils.now();
    /**
     * Last response passed to showData; showDetail reads its dataList. It stays null until the
     * first success and showError leaves it unchanged, so after a failed request the detail still
     * shows the previous data.
     */
    ArrivalResModel arrivalModel;

    /**
     * One listener shared by every view in bindClickListeners; viewOnClick tells the views apart
     * by id.
     */
    private View.OnClickListener clickListener = this::onClickProxy;
    /**
     * Integer.MAX_VALUE means no orientation reading since the last resume or pause, so the first
     * reading after either is only recorded and never opens the detail.
     */
    private int lastState = Integer.MAX_VALUE;

    /**
     * Attached to the X axis in initChart; showChart replaces its labels on each draw so that
     * label i names bar i.
     */
    private ListAxisFormatter labelFormatter;

    /**
     * Daily view shows month totals and a daily growth rate; monthly view shows daily averages and
     * a monthly growth rate. Needs timeType already read, which initData does before calling it.
     */
    private void updateLabels() {
        if (timeType == 1) {
            tvAvgWeight.setText("本月总到件量(吨)");
            tvAvgTicket.setText("本月总到件量(票)");
            tvGrowthLabel.setText("日增长率");
            tvYearLabel.setText("本年总到件量(票)");
        } else {
            tvAvgWeight.setText("日均到件量(吨)");
            tvAvgTicket.setText("日均到件量(票)");
            tvGrowthLabel.setText("月增长率");
            tvYearLabel.setText("本年总到件量(票)");
        }
    }

    /**
     * One-time setup run at the end of onCreate: makes the toolbar the action bar, disables touch
     * so the chart is static, keeps the left axis at zero or more with whole-number labels, and
     * hides the right axis and legend.
     */
    private void initChart() {
        btnSonSite.setSelected(true);

        toolbar.setTitle("运营数据");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        chart.setTouchEnabled(false);

// scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDrawGridBackground(false);

        chart.animateXY(1500, 1500);

        chart.setNoDataText("暂无数据");
        chart.setDescription(null);

        // Must exist before showChart runs, since showChart calls setLabels on it.
        labelFormatter = new ListAxisFormatter();

        int textColor = Color.parseColor("#ffffff");

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(textColor);
        xAxis.setAxisLineColor(textColor);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(labelFormatter);

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#f27e73"));
        axisLeft.setGridLineWidth(1f);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setSpaceTop(4f);
        axisLeft.setTextColor(textColor);
        axisLeft.setAxisMinimum(0f);
        axisLeft.setValueFormatter(new DecimalFormatter(0));

        YAxis axisRight = chart.getAxisRight();
        axisRight.setDrawAxisLine(true);
        axisRight.setEnabled(false);

        chart.getLegend().setEnabled(false);
    }


    /**
     * Target of clickListener's method reference.
     */
    private void onClickProxy(View view) {
        viewOnClick(view);
    }

    /**
     * Draws the chart from dataList, or clears it when given null, as showError does. Item k-1 of
     * dataList is taken as day k of the month (daily) or month k of the year (monthly), so the
     * list must hold at least that many items or subList throws.
     */
    private void showChart(List<ItemModel> dataList) {
        if (dataList == null) {
            chart.clear();
            return;
        }

        // Uses the date shown in tvDate, not selectedDate; the two agree because every date change
        // writes tvDate.
        DateTime date = DateTime.parse(tvDate.getText().toString());
        // 只显示所选日期（月份）及其之前最多7项
        int dateItemIndex;
        if (timeType == 1) {
            dateItemIndex = date.getDayOfMonth();
        } else {
            dateItemIndex = date.getMonthOfYear();
        }


        // Window of at most seven items ending at the chosen one. Example, daily view on the 9th:
        // dateItemIndex 9, startIndex 3, subList(2, 9) gives days 3 to 9. On the 4th: startIndex
        // 1, subList(0, 4) gives four days.
        int startIndex;
        if (dateItemIndex <= 7) {
            startIndex = 1;
        } else {
            startIndex = dateItemIndex - 7 + 1;
        }
        List<ItemModel> localDataList = dataList.subList(startIndex - 1, dateItemIndex);

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        BarEntry data;
        for (int i = 0; i < localDataList.size(); i++) {
            if (timeType == 1) {
                xVals.add(localDataList.get(i).collectDate.toString("MM/dd"));
            } else {
                xVals.add(localDataList.get(i).collectDate.toString("YY/MM"));
            }

            // X is the position in the window, not the day number; the label formatter maps
            // position i back to xVals[i].
            data = new BarEntry(i, localDataList.get(i).num.floatValue());
            entries.add(data);
        }

        // 不足7项时补足空项
        if (localDataList.size() < 7) {
            for (int i = localDataList.size(); i < 7; i++) {

                // x轴不显示
                xVals.add("");

                data = new BarEntry(i, 0);
                entries.add(data);
            }
        }

        // Labels are set before setData so the redraw reads labels that match these entries.
        labelFormatter.setLabels(xVals);
        BarDataSet dataSet = new BarDataSet(entries, "");

        int textColor = Color.parseColor("#ffffff");
        dataSet.setColor(textColor);


        ArrayList dataSets = new ArrayList();
        dataSets.add(dataSet);

        BarData barData = new BarData(dataSets);
        barData.setValueTextSize(10f);
        barData.setValueTextColor(textColor);
        barData.setValueFormatter(new DecimalFormatter(0));
        // Width is in x-axis units, so each bar covers a fifth of the gap between neighbouring
        // positions.
        barData.setBarWidth(0.2f);

        chart.setData(barData);

        // getData returns the BarData just set, so this applies to the current data only; each new
        // BarData needs it again.
        chart.getData().setHighlightEnabled(false);

// redraw
        chart.animateXY(1500, 1500);
    }


    /**
     * Each id must exist in the current layout, otherwise findViewById returns null and
     * setOnClickListener throws; onCreate calls this after setContentView.
     */
    private void bindClickListeners(int[] viewIDs) {
        for (int viewID : viewIDs) {
            View view = findViewById(viewID);
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Opens this screen through the router path; the three extra keys must match those read in
     * initData, and time must be a string DateTime.parse accepts, such as yyyy-MM-dd for days or
     * yyyy-MM for months.
     */
    public static void start(Long siteId, String time, int timeType) {
        Bundle bundle = new Bundle();
        bundle.putLong("arrive_chart_site_ID", siteId);
        bundle.putString("arrive_chart_time", time);
        bundle.putInt("arrive_chart_time_type", timeType);
        BestRoute.build("/operation/arriveChartActivity").withExtras(bundle).navigate();
    }

    /**
     * Called by the presenter on no network, on a transport error or on an unsuccessful response.
     * Hides the waiting indicator, clears the chart and shows "--" in the title; the summary
     * figures keep their previous values.
     */
    @Override
    public void showError(String msg) {
        hideWaiting();
        AppUtils.showToast(msg);

        if (timeType == 1) {
            tvTitle.setText("日到件量 --");
        } else {
            tvTitle.setText("月到件量 --");
        }

        showChart(null);
        // Registers the orientation listener again only while resumed; when not resumed, onResume
        // adds it later.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            OrientationManager.getInstance().addListener(this);
        }

    }

    /**
     * A null bundle leaves the screen without a date or request. Otherwise it sets tvDate first,
     * because requestData reads the date from it, then reads site and time type, updates the
     * captions and loads data. It relies on the views bound in onCreate.
     */
    @Override
    public void initData(Bundle bundle) {

        if (bundle == null) {
            return;
        }

        tvDate.setText(bundle.getString("arrive_chart_time"));
        selectedDate = DateTime.parse(tvDate.getText().toString());

        // Bundle.getLong and getInt return 0 for a missing key, so a missing type falls into the
        // monthly view.
        siteId = bundle.getLong("arrive_chart_site_ID");
        timeType = bundle.getInt("arrive_chart_time_type");
        updateLabels();
        requestData();

    }

    /**
     * Binds views, creates the presenter and the click handling, then sets up the chart; no data
     * is requested here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_line_chart);

        ivPrev = (ImageView) findViewById(R.id.iv_left);
        tvDate = (TextView) findViewById(R.id.tv_date);
        ivNext = (ImageView) findViewById(R.id.iv_right);
        tvTitle = (TextView) findViewById(R.id.tv_sub_title);
        chart = (BarChart) findViewById(R.id.lineChart);
        ivDetail = (ImageView) findViewById(R.id.iv_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layoutContainer = (LinearLayout) findViewById(R.id.hsvStatistic);

        tvAvgWeight = (TextView) findViewById(R.id.tvAvgWeight);
        tvWeightValue = (TextView) findViewById(R.id.tvWeightValue);
        tvAvgTicket = (TextView) findViewById(R.id.tvAvgTicket);
        tvTicketValue = (TextView) findViewById(R.id.tvTicketValue);
        tvGrowthLabel = (TextView) findViewById(R.id.tvGrowthLabel);
        tvGrowthValue = (TextView) findViewById(R.id.tvGrowthValue);
        tvYearLabel = (TextView) findViewById(R.id.tvYearLabel);
        tvYearValue = (TextView) findViewById(R.id.tvYearValue);
        btnSonSite = (Button) findViewById(R.id.btnSonSite);


        // Presenter keeps this activity as its view and reports back through showData and
        // showError.
        presenter = new ArriveDataPresenter(this);

        bindClickListeners(new int[]{
                R.id.iv_left,
                R.id.tv_date,
                R.id.iv_right,
                R.id.iv_detail,
                R.id.btnSonSite,
        });

        initChart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chart_arrive, menu);
        return true;
    }

    /**
     * Lets the presenter cancel its pending request so no callbacks reach this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }


    /**
     * Stops orientation callbacks while not visible and resets lastState, so a rotation made while
     * paused cannot open the detail.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logInfo("到件量", "pause");
        lastState = Integer.MAX_VALUE;
        OrientationManager.getInstance().removeListener(this);
    }

    /**
     * Starts listening again from a fresh lastState, so the first reading after resume only sets
     * the baseline.
     */
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("到件量");
        lastState = Integer.MAX_VALUE;
        OrientationManager.getInstance().addListener(this);
    }

    /**
     * Daily view: title shows the day's count; weight, tickets and growth come from the month
     * fields. Monthly view: title shows the month's count; weight and tickets are daily averages.
     * Weight is divided by 1000 and shown to three places, so 12345 becomes 12.345. The year total
     * is shown in both views.
     */
    @Override
    public void showData(ArrivalResModel itemModel) {

        arrivalModel = itemModel;

        hideWaiting();
        if (timeType == 1) {
            tvTitle.setText("日到件量 " + itemModel.arrivalNum + "票");
            tvWeightValue.setText(FormatUtils.formatDecimal(Double.valueOf(itemModel.monthArrivalWeight.doubleValue() / 1000.0), 3));
            tvTicketValue.setText("" + itemModel.monthArrivalNum);
            FormatUtils.setPercentText(itemModel.arrivalPercent, tvGrowthValue);
            tvYearValue.setText("" + itemModel.yearArrivalNum);
        } else {
            tvTitle.setText("月到件量 " + itemModel.arrivalNum + "票");
            tvWeightValue.setText(FormatUtils.formatDecimal(Double.valueOf(itemModel.avgArrivalWeight.doubleValue() / 1000.0), 3));
            tvTicketValue.setText("" + itemModel.avgArrivalNum);
            FormatUtils.setPercentText(itemModel.monthArrivalPercent, tvGrowthValue);
            tvYearValue.setText("" + itemModel.yearArrivalNum);
        }

        // The sub-site button is only ever made visible here; a later response without sub-sites
        // leaves it visible.
        if (itemModel.hasSonSite) {
            btnSonSite.setVisibility(View.VISIBLE);
            btnSonSite.setText("查看承包区到件量详情");
        }

        // Passes the full dataList; showChart trims it to the seven-item window.
        showChart(itemModel.dataList);

        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            OrientationManager.getInstance().addListener(this);
        }
    }


    /**
     * Opens the detail only on a change into state 0 from a different recorded state: 1 then 0
     * opens it, 0 then 0 does not, and MAX_VALUE then 0 only records 0.
     */
    @Override
    public void onOrientationChanged(int nextState) {
        if (nextState == 0) {
            if (lastState != nextState && lastState != Integer.MAX_VALUE) {
                showDetail();
            }
        }

        lastState = nextState;
    }

    //    * yyyy	年份	eg：2016
//* MM	年间的月份	eg：05
//* dd	月份的天	eg：09
    public void requestData() {
        showWaiting();
        DateTime date = DateTime.parse(tvDate.getText().toString());

        ShipmentsDataReqModel requestModel = new ShipmentsDataReqModel();
        requestModel.collectDate = date;
        if (timeType == 1) {
            requestModel.dateType = "DAY";
        } else {
            requestModel.dateType = "MONTH";
        }
        requestModel.siteId = siteId;

        presenter.fetchArrival(requestModel);
    }

    /**
     * Every date change writes tvDate and then calls requestData, since both requestData and
     * showChart read the date from tvDate.
     */
    public void viewOnClick(View view) {
        switch (view.getId()) {
            // Going back has no lower bound.
            case R.id.iv_left:
                selectedDate = DateTime.parse(tvDate.getText().toString());
                if (timeType == 1) {
                    selectedDate = selectedDate.minusDays(1);
                    tvDate.setText(selectedDate.toString("YYYY-MM-dd"));
                } else {
                    selectedDate = selectedDate.minusMonths(1);
                    tvDate.setText(selectedDate.toString("YYYY-MM"));
                }
                requestData();

                break;
            case R.id.iv_right:
                selectedDate = DateTime.parse(tvDate.getText().toString());
                if (timeType == 1) {
                    // Compares formatted day strings, so the time of day does not matter; when the
                    // shown day is today, no request is made.
                    if (selectedDate.toString("YYYY-MM-dd").equals(today.toString("YYYY-MM-dd"))) {
                        AppUtils.showToast("已选择到最近日期~");
                        return;
                    }
                    selectedDate = selectedDate.plusDays(1);
                    tvDate.setText(selectedDate.toString("YYYY-MM-dd"));
                } else {
                    // In the monthly view, forward stops once the shown month is on or after the
                    // current month.
                    if (FormatUtils.isMonthOnOrAfter(selectedDate, today)) {
                        AppUtils.showToast("已选择到最近月份~");
                        return;
                    }
                    selectedDate = selectedDate.plusMonths(1);
                    tvDate.setText(selectedDate.toString("YYYY-MM"));
                }
                requestData();
                break;
            case R.id.tv_date:
                selectedDate = DateTime.parse(tvDate.getText().toString());
                if (timeType == 1) {
                    // Picker months are zero-based, so the initial month is passed minus one and
                    // the chosen month is read plus one.
                    DatePickerDialog dialog = new CompatDatePickerDialog(ArriveChartActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                selectedDate = DateTime.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                // A chosen day is parsed at midnight, so today itself is earlier
                                // than now and passes; only later days are refused, without
                                // changing tvDate.
                                if (selectedDate.getMillis() > FormatUtils.now().getMillis()) {
                                    AppUtils.showToast("最大查询日期不能超过"+ FormatUtils.now().toString("yyyy-MM-dd"));
                                    return;
                                }
                                tvDate.setText(selectedDate.toString("YYYY-MM-dd"));

                                requestData();
                            }
                        }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());

                    DatePicker datePicker = dialog.getDatePicker();
                    // 设置最大为今天
                    datePicker.setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());
                    dialog.show();

                } else {
                    new MonthPickerDialog(ArriveChartActivity.this, R.style.month_picker_dialog,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // Only year and month are used; the picker's day value is
                                    // dropped.
                                    selectedDate = DateTime.parse(year + "-" + (monthOfYear + 1 ));
                                    tvDate.setText(selectedDate.toString("YYYY-MM"));

                                    requestData();
                                }
                            }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth()).show();
                }
                break;
            case R.id.iv_detail:
                showDetail();
                break;
            case R.id.btnSonSite:
                // Sub-site chart opens with the shown date string and the current time type.
                SecondSitePieChartActivity.start(
                    2, tvDate.getText().toString(), timeType);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the whole dataList, not the seven-item window, with timeType and 0. Does nothing
     * until showData has stored a response with a list.
     */
    public void showDetail() {
        if (arrivalModel == null || arrivalModel.dataList == null) {
            LogUtil.logInfo("到件量", "mUIBean.sendDetail is null");
            return;
        }
        BarChartHorizonalActivity.launch(arrivalModel.dataList, timeType, 0);
    }
}
