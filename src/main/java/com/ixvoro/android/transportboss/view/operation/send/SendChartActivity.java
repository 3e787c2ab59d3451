/*
 * Shows shipment figures for one site as either a day view or a month view, chosen by timeType.
 * start() routes here with a site id, a date string and a type; initData copies them into fields
 * and the date text, sets the labels and calls loadData, which builds a request from the date text
 * and hands it to SendChartPresenterImpl. The presenter answers through showData or showError,
 * which fill the summary texts and draw up to seven bars. The date text is the shared state:
 * navigation clicks rewrite it and reload, and renderChart reads it again. A change into
 * ROTATION_0 opens the horizontal chart.
 */
package com.ixvoro.android.transportboss.view.operation.send;

import android.app.DatePickerDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.Surface;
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
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.request.ShipmentsDataReqModel;
import com.ixvoro.android.transportboss.model.response.ItemModel;
import com.ixvoro.android.transportboss.model.response.ShipmentsDataResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.OrientationManager;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.chart.BarChartHorizonalActivity;
import com.ixvoro.android.transportboss.view.operation.second.pie.SecondSitePieChartActivity;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SendChartActivity extends BaseActivity implements SendChartView,
        OrientationManager.OrientationListener {
    /**
     * Captured once when the activity is built; the next-day and next-month limits compare against
     * this value, not the current clock.
     */
    private final DateTime today = FormatUtils.now();
    ImageView nextButton;
    ImageView prevButton;
    ImageView detailButton;
    LinearLayout contentLayout;
    TextView dateText;
    TextView summaryText;
    BarChart barChart;
    TextView labelTotalWeight;
    TextView valueWeight;
    TextView labelTotalCount;
    TextView valueCount;
    TextView labelGrowthRate;
    TextView valuePercent;
    TextView labelYearWeight;
    TextView valueYearWeight;
    Button sonSiteButton;
    Toolbar toolbar;
    SendChartPresenter presenter;
    /**
     * 当前用户选择的日期
     */
    private DateTime selectedDate;
    /**
     * Integer.MAX_VALUE means no orientation has been seen yet since the last onResume.
     */
    private int lastPosition = Integer.MAX_VALUE;
    /**
     * 日期类型：1 为日，其他为月
     */
    private int timeType;
    /**
     * 站点id
     */
    private Long siteId;
    /**
     * 请求结果的数据
     */
    private ShipmentsDataResModel data;
    /**
     * Kept as a field because renderChart replaces its labels on every redraw, while the x axis
     * keeps the same formatter.
     */
    private ListAxisFormatter cdIF;
    private View.OnClickListener clickListener = view -> dispatchClick(view);

    /**
     * The text depends only on timeType, so this must run after timeType is set, as initData does;
     * the year label is the same in both modes.
     */
    private void updateLabels() {
        if (timeType == 1) {
            labelTotalWeight.setText("本月总出货量(吨)");
            labelTotalCount.setText("本月总出货量(票)");
            labelGrowthRate.setText("日增长率");
            labelYearWeight.setText("本年总出货量(吨)");
        } else {
            labelTotalWeight.setText("日均出货量(吨)");
            labelTotalCount.setText("日均出货量数(票)");
            labelGrowthRate.setText("月增长率");
            labelYearWeight.setText("本年总出货量(吨)");
        }
    }

    private void initChart() {
        sonSiteButton.setSelected(true);
        toolbar.setTitle("运营数据");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The chart is display only: touch and zoom are off here, highlighting is turned off after
        // data is set, and the legend and right axis are hidden below.
        barChart.setTouchEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDrawGridBackground(false);
        barChart.animateXY(1500, 1500);
        // Shown when renderChart clears the chart after an error or a null data list.
        barChart.setNoDataText("暂无数据");
        barChart.setDescription(null);
        cdIF = new ListAxisFormatter();
        int whiteColor = Color.parseColor("#ffffff");
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(whiteColor);
        xAxis.setAxisLineColor(whiteColor);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(cdIF);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#f27e73"));
        leftAxis.setGridLineWidth(1f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(0f);
        leftAxis.setTextColor(whiteColor);
        leftAxis.setAxisMinimum(0.0f);
        leftAxis.setSpaceTop(4f);
        // Axis values and the values above each bar use three decimals, matching the weight
        // figures in showData.
        leftAxis.setValueFormatter(new DecimalFormatter(3));
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setEnabled(false);
        Legend l = barChart.getLegend();
        l.setEnabled(false);
    }

    private void dispatchClick(View view) {
        viewOnClick(view);
    }

    /**
     * Draws at most the last seven items up to the selected day or month, taken from the date text
     * rather than selectedDate; a null list only clears the chart.
     */
    private void renderChart(List<ItemModel> dataList) {
        if (dataList == null) {
            barChart.clear();
            return;
        }
        String timeString = dateText.getText().toString();
        DateTime dateTime = DateTime.parse(timeString);
        int dimension; //当前的日或月
        if (timeType == 1) {
            dimension = dateTime.getDayOfMonth();
    } else {
        dimension = dateTime.getMonthOfYear();
    }
        int n; //最多显示最近7个数据的起始位置
    // Worked example: in day mode on the 10th, dimension is 10 and n is 4, so the slice below is
    // items 3 to 9, seven bars; on the 5th, n is 1 and items 0 to 4 are taken.
    if (dimension > 7) {
            n = dimension - 7 + 1;
    } else {
            n = 1;
    }
        // The slice needs dataList to hold at least dimension items, since subList throws when its
        // end index exceeds the list size.
        List<ItemModel> dataListFiltered = dataList.subList(n - 1, dimension);
        List<String> labels = new ArrayList<>();
        List<com.github.mikephil.charting.data.BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < dataListFiltered.size(); i++) {
            if (timeType == 1) {
                labels.add(dataListFiltered.get(i).collectDate.toString("MM/dd"));
    } else {
                labels.add(dataListFiltered.get(i).collectDate.toString("YY/MM"));
    }
            yVals1.add(new com.github.mikephil.charting.data.BarEntry(i, dataListFiltered.get(i).num.floatValue()));
    }
        //不足7个数据时在后面补0，柱状图左侧贴紧坐标轴起始点
        if (dataListFiltered.size() < 7) {
            // On the 5th, bars 5 and 6 are added with empty labels and zero height, keeping x
            // positions 0 to 6 so the bar spacing does not change.
            for (int i = dataListFiltered.size(); i < 7; i++) {
                labels.add("");
                yVals1.add(new com.github.mikephil.charting.data.BarEntry(i, 0f));
    }
    }
        // Labels are indexed by the same x values as the entries, so the formatter prints the date
        // under each bar.
        cdIF.setLabels(labels);
        DataSet<com.github.mikephil.charting.data.BarEntry> set1 = new com.github.mikephil.charting
                .data.BarDataSet(
                yVals1, "");
        int y2Color = Color.parseColor("#ffffff");
        set1.setColor(y2Color);
        List dataSets = new ArrayList<>();
        dataSets.add(set1);
        com.github.mikephil.charting.data.BarData
                data = new com.github.mikephil.charting.data.BarData(dataSets);
        data.setValueTextSize(10f);
        data.setValueTextColor(y2Color);
        data.setValueFormatter(new DecimalFormatter(3));
        data.setBarWidth(0.2f);
        barChart.setData(data);
        // Highlighting can only be turned off after setData, since getData returns the data just
        // set.
        barChart.getData().setHighlightEnabled(false);
        barChart.animateXY(1500, 1500);
    }

    private void bindClickListeners(int[] ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * Navigates through the BestRoute router. The three keys must match those read in initData,
     * and siteId must not be null because putLong unboxes it.
     */
    public static void start(Long siteId, String time, int timeType) {
        Bundle bundle = new Bundle();
        bundle.putLong("send_chart_site_ID", siteId);
        bundle.putString("send_chart_time", time);
        bundle.putInt("send_chart_time_type", timeType);
        BestRoute.build("/operation/sendChartActivity").withExtras(bundle).navigate();
    }

    @Override
    public void showData(ShipmentsDataResModel data) {
        // A null payload is ignored.
        if (data == null) return;
        // Stored so the detail button and the rotation handler can pass dataList to the horizontal
        // chart.
        this.data = data;
        hideWaiting();
        // Weights are divided by 1000 and shown with three decimals, so 12345 becomes 12.345. Day
        // mode shows month and year totals and the daily growth; month mode shows daily averages,
        // the monthly growth and the year total.
        if (timeType == 1) {
            //出件重量
            summaryText.setText("日出货量 " + FormatUtils.formatDecimal((data.sendWeight.doubleValue() /
                    1000.0), 3) +
                    "吨");
            //月出货量
            valueWeight.setText(FormatUtils.formatDecimal(data.monthSendWeight.doubleValue() / 1000.0,
                    3));
            //月出货量件数
            valueCount.setText(data.monthSendNum + "");
            //日增长率
            FormatUtils.setPercentText(data.sendPercent, valuePercent);
            //本年出货量
            valueYearWeight.setText(FormatUtils.formatDecimal(data.yearSendWeight.doubleValue() /
                    1000.0, 3));
        } else {
            //月出货量
            summaryText.setText("月出货量 " + FormatUtils.formatDecimal((data.sendWeight.doubleValue() /
                    1000.0), 3) +
                    "吨");
            //日均出货量
            valueWeight.setText(FormatUtils.formatDecimal(data.avgSendWeight.doubleValue() / 1000.0
                    , 3));
            //日均出货量件数
            valueCount.setText(data.avgSendNum + "");
            //月增长率
            FormatUtils.setPercentText(data.monthSendPercent, valuePercent);
            //本年出货量
            valueYearWeight.setText(FormatUtils.formatDecimal(data.yearSendWeight.doubleValue() /
                    1000.0, 3));
    }

        if (data.hasSonSite) {
            sonSiteButton.setVisibility(View.VISIBLE);
            sonSiteButton.setText("查看承包区出货量详情");
    }

        renderChart(data.dataList);
        // onPause removes the orientation listener, so it is added back here only when the
        // activity is in the foreground. A response that arrives while paused leaves registration
        // to onResume.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            OrientationManager.getInstance().addListener(this);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Resets the summary to a dash placeholder and clears the chart; the data stored by an
        // earlier success is kept.
        hideWaiting();
        AppUtils.showToast(errorMsg);
        if (timeType == 1) {
            summaryText.setText("日出货量 --");
    } else {
            summaryText.setText("月出货量 --");
    }
        renderChart(null);
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            OrientationManager.getInstance().addListener(this);
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // The date text is set first because loadData and renderChart parse it. timeType is read
        // before updateLabels and loadData, which both branch on it.
        if (bundle == null) return;
        dateText.setText(bundle.getString("send_chart_time"));
        selectedDate = DateTime.parse(dateText.getText().toString());
        siteId = bundle.getLong("send_chart_site_ID");
        timeType = bundle.getInt("send_chart_time_type");
        updateLabels();
        loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_trend_chart);
        prevButton = (ImageView) findViewById(R.id.select_month_prev);
        dateText = (TextView) findViewById(R.id.label_select_month);
        nextButton = (ImageView) findViewById(R.id.select_month_next);
        summaryText = (TextView) findViewById(R.id.tv_d_tips);
        barChart = (BarChart) findViewById(R.id.bar_chart);
        detailButton = (ImageView) findViewById(R.id.label_goto_detail);
        toolbar = (Toolbar) findViewById(R.id.activity_send_chart_toolbar);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        labelTotalWeight = (TextView) findViewById(R.id.label_total_weight);
        valueWeight = (TextView) findViewById(R.id.value_total_weight);
        labelTotalCount = (TextView) findViewById(R.id.label_month_total_count);
        valueCount = (TextView) findViewById(R.id.value_month_total_count);
        labelGrowthRate = (TextView) findViewById(R.id.label_company_count);
        valuePercent = (TextView) findViewById(R.id.value_company_count);
        labelYearWeight = (TextView) findViewById(R.id.label_now_month_total_count);
        valueYearWeight = (TextView) findViewById(R.id.value_now_month_total_count);
        sonSiteButton = (Button) findViewById(R.id.son_site_info1);
        // The presenter must exist before any click can reach loadData, so it is created before
        // the listeners are bound.
        presenter = new SendChartPresenterImpl(this);
        bindClickListeners(new int[]{R.id.select_month_prev, R.id.label_select_month, R.id
                .select_month_next, R.id.label_goto_detail, R.id.son_site_info1});
        // initChart also sets the toolbar as the action bar, so the toolbar must be found first,
        // as it is above.
        initChart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.send_chart_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops orientation callbacks and lets the presenter cancel its pending request, so no
        // result reaches a destroyed activity.
        OrientationManager.getInstance().removeListener(this);
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logInfo("出件量", "pause");
        // Paired with onResume: the listener is only registered while the activity is in the
        // foreground.
        OrientationManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("出货量页面");
        // Resetting the sentinel makes the first orientation report after resuming only record the
        // position instead of opening the horizontal chart.
        lastPosition = Integer.MAX_VALUE;
        OrientationManager.getInstance().addListener(this);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Opens the horizontal chart only on a change into ROTATION_0 from another orientation
        // already seen since resuming. For example, ROTATION_90 followed by ROTATION_0 launches
        // it, while a first report of ROTATION_0 does not.
        if (orientation == Surface.ROTATION_0) {
            if (lastPosition != orientation && lastPosition != Integer.MAX_VALUE) {
                if (data != null && data.dataList != null) {
                    BarChartHorizonalActivity.launch(data.dataList, timeType, 3);
    } else {
                    LogUtil.logInfo("出件量", "mUIBean.sendDetail is null");
                    // Returning here skips the update of lastPosition, so the next ROTATION_0
                    // report still counts as a change.
                    return;
    }
    }
    }
        lastPosition = orientation;
    }

    /**
     * 请求出货量数据
     */
    public void loadData() {
        // Parses the date text, not selectedDate, so the date on screen is the one requested.
        // timeType 1 sends DAY and any other value sends MONTH.
        showWaiting();
        String cdDate = dateText.getText().toString();
        DateTime dateTime = DateTime.parse(cdDate);
        ShipmentsDataReqModel request = new ShipmentsDataReqModel();
        request.collectDate = dateTime;
        if (timeType == 1) {
            request.dateType = "DAY";
    } else {
            request.dateType = "MONTH";
    }
        request.siteId = siteId;
        presenter.requestData(request);
    }

    public void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.select_month_prev:
                // Prev steps back one day or one month from the date shown and reloads; there is
                // no lower limit.
                String date = dateText.getText().toString();
                selectedDate = DateTime.parse(date);
                if (timeType == 1) {
                    selectedDate = selectedDate.minusDays(1);
            dateText.setText(selectedDate.toString("YYYY-MM-dd"));
        } else {
                    selectedDate = selectedDate.minusMonths(1);
            dateText.setText(selectedDate.toString("YYYY-MM"));
        }
                loadData();
                break;
            case R.id.select_month_next:
                String date1 = dateText.getText().toString();
                selectedDate = DateTime.parse(date1);
                // In day mode, Next stops at today's date, comparing formatted strings so the time
                // of day is ignored; in month mode it defers to FormatUtils.isMonthOnOrAfter. A
                // blocked step shows a toast and sends no request.
                if (timeType == 1) {
                    if (selectedDate.toString("YYYY-MM-dd").equals(today.toString("YYYY-MM-dd"))) {
                AppUtils.showToast("已选择到最近日期~");
            } else {
                        selectedDate = selectedDate.plusDays(1);
                dateText.setText(selectedDate.toString("YYYY-MM-dd"));
                        loadData();
            }
        } else {
                    if (FormatUtils.isMonthOnOrAfter(selectedDate, today)) {
                AppUtils.showToast("已选择到最近月份~");
            } else {
                        selectedDate = selectedDate.plusMonths(1);
                dateText.setText(selectedDate.toString("YYYY-MM"));
                        loadData();
            }
        }
                break;
            case R.id.label_select_month:
                selectedDate = DateTime.parse(dateText.getText().toString());
                if (timeType == 1) {
                    // 日历只能选择今天及之前的日期
                    DatePickerDialog datePicker = new CompatDatePickerDialog(this, new
                            DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                    // The picker's month is zero based, hence the plus one here
                                    // and the minus one when the dialog opens. A chosen day parses
                                    // to the start of that day, so picking today passes the check
                                    // below.
                                    selectedDate = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                                    if (SendChartActivity.this.selectedDate.getMillis() > FormatUtils.now().getMillis()) {
                                        AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                                        return;
                                    }
                                    dateText.setText(selectedDate.toString("YYYY-MM-dd"));
                                    loadData();
                                }
                            }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate
                            .getDayOfMonth());
                    DatePicker dp = datePicker.getDatePicker();
                    // Caps the calendar at the last millisecond of today, so later days cannot be
                    // picked in the dialog itself.
                    dp.setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());
                    datePicker.show();
        } else {
                    MonthPickerDialog monthPicker = new MonthPickerDialog(this, R.style.month_picker_dialog,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int
                                        dayOfMonth) {
                                    // The month picker's month is also zero based; the day
                                    // argument is not used in the parsed value.
                                    selectedDate = DateTime.parse(year + "-" + (month + 1));
                                    dateText.setText(selectedDate.toString("YYYY-MM"));
                                    loadData();
                                }
                            }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1,
                            selectedDate.getDayOfMonth());
                    monthPicker.show();
        }
                break;
            case R.id.label_goto_detail:
                if (data != null && data.dataList != null) {
                    BarChartHorizonalActivity.launch(data.dataList, timeType, 3);
    } else {
                    LogUtil.logInfo("出件量", "mUIBean.sendDetail is null");
                    return;
    }
                break;
            case R.id.son_site_info1:
                // Passes the shown date text and the time type on to the pie chart page.
                SecondSitePieChartActivity.start(1, dateText.getText().toString(),
                        timeType);
                break;
    }
    }
}
