/*
 * Shows one customer's output trend as a bar chart of seven day or month slots ending at a chosen
 * date, together with the total shipped weight and the customer name. initView builds the
 * presenter and the request, reads the customer id, the day or month mode and the date from the
 * arguments, styles the chart and starts the first load. Every date change edits
 * request.collectDate and calls requestData, and the presenter answers through showTrend or
 * showError. Tab-change events arrive over the event bus only while the fragment is resumed, and
 * they can open a horizontal chart screen with the last loaded data.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.report;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.model.request.CustomerOutTrendReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutTrendResModel;
import com.ixvoro.android.transportboss.model.response.ItemModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.EventBusHelper;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.chart.BarChartHorizonalActivity;
import com.ixvoro.android.transportboss.view.customer.billnum.CustomerOutputActivity;
import com.ixvoro.android.transportboss.view.customer.list.detail.CustomerDetailActivity;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

public class CustomerOutputReportFragment extends BaseFragment implements EventBusHelper.OnTabChangeListener, CustomerOutputReportContract.CustomerOutputReportView {
    /**
     * Set once when the fragment is created and used to cap forward steps and picker choices. A
     * fragment kept past midnight therefore still uses the earlier day.
     */
    private final DateTime today = FormatUtils.now();

    private CustomerOutputReportContract.Presenter presenter;
    /**
     * A single request object is reused for every load, and the date buttons and pickers change it
     * in place before calling requestData.
     */
    private CustomerOutTrendReqModel request;
    /**
     * Last response received, which may be null. It is the data handed to the horizontal chart
     * screen.
     */
    private CustomerOutTrendResModel trend;
    /**
     * Integer.MAX_VALUE means no tab event has been seen since the last resume. onTabChanged
     * stores each tab here.
     */
    private int currentPosition = Integer.MAX_VALUE;

    @BindView(R.id.fragment_customer_output_report_beforeDateBtn)
    ImageButton beforeDateBtn;
    @BindView(R.id.fragment_customer_output_report_dateTV)
    TextView dateTV;
    @BindView(R.id.fragment_customer_output_report_lastDateBtn)
    ImageButton lastDateBtn;
    @BindView(R.id.fragment_customer_output_report_billNumTV)
    TextView billNumTV;
    @BindView(R.id.fragment_customer_output_report_barChart)
    BarChart barChart;
    @BindView(R.id.fragment_customer_output_report_ivHorizon)
    ImageView ivHorizon;
    @BindView(R.id.fragment_customer_output_report_customerNameTV)
    TextView nameTV;
    private ListAxisFormatter xAxisFormatter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_output_report, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset so that the first tab event after returning to the screen cannot open the
        // horizontal chart.
        currentPosition = Integer.MAX_VALUE;
        // Registered only between onResume and onPause, so tab events that arrive while paused are
        // not received.
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the view was never created, because it is built in initView.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @OnClick({R.id.fragment_customer_output_report_beforeDateBtn, R.id.fragment_customer_output_report_lastDateBtn,
            R.id.fragment_customer_output_report_customerDetailLayout, R.id.fragment_customer_output_report_dateTV,
            R.id.fragment_customer_output_report_ivHorizon})
    void onClick(View view) {
        // Every branch reads request, which exists only after initView has run.
        switch (view.getId()) {
            case R.id.fragment_customer_output_report_beforeDateBtn:
                // Steps back one day in day mode and one month otherwise. The label format follows
                // the mode.
                if ("DAY".equals(request.dateType)) {
                    request.collectDate = request.collectDate.minusDays(1);
                    dateTV.setText(request.collectDate.toString("yyyy-MM-dd"));
                } else {
                    request.collectDate = request.collectDate.minusMonths(1);
                    dateTV.setText(request.collectDate.toString("yyyy-MM"));
                }
                requestData();
                break;
            case R.id.fragment_customer_output_report_dateTV:
                if ("DAY".equals(request.dateType)) {
                    // Day mode opens a calendar picker preset to the current request date. The
                    // picker counts months from 0, so the month is passed in minus one and read
                    // back plus one.
                    CompatDatePickerDialog dateDialog = new CompatDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The picked values are joined into a year-month-day string and
                            // parsed, which gives midnight of that day.
                            DateTime date = DateTime.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            // Today itself passes because today also carries the current time of
                            // day. Later days get a toast and leave the request unchanged.
                            if (date.getMillis() > today.getMillis()) {
                                AppUtils.showToast("最大查询日期不能超过" + today.toString("yyyy-MM-dd"));
                            } else {
                                request.collectDate = date;
                                dateTV.setText(request.collectDate.toString("YYYY-MM-dd"));
                                requestData();
                            }

                        }
                    }, request.collectDate.getYear(), request.collectDate.getMonthOfYear() - 1, request.collectDate.getDayOfMonth());
                    // The picker also blocks anything after the last millisecond of today, so the
                    // check above is a second guard.
                    dateDialog.getDatePicker().setMaxDate(today.millisOfDay().withMaximumValue().getMillis());
                    dateDialog.show();
                } else {
                    // Month mode opens a month picker preset the same way, again with a 0-based
                    // month.
                    MonthPickerDialog spinnerDatePickerDialog = new MonthPickerDialog(getActivity(), R.style.SpinnerDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Only year and month are parsed, giving the first day of that month,
                            // so the current month passes the check against today.
                            DateTime date = DateTime.parse(year + "-" + (monthOfYear + 1));
                            if (date.getMillis() > today.getMillis()) {
                                AppUtils.showToast("最大查询日期不能超过" + today.toString("yyyy-MM"));
                            } else {
                                request.collectDate = date;
                                dateTV.setText(request.collectDate.toString("YYYY-MM"));
                                requestData();
                            }
                        }
                    }, request.collectDate.getYear(), request.collectDate.getMonthOfYear() - 1, request.collectDate.getDayOfMonth());
                    spinnerDatePickerDialog.show();
                }
                break;
            case R.id.fragment_customer_output_report_lastDateBtn:
                // Forward stepping stops when the label already shows today's date or today's
                // month. Because the test compares label text, every date change must also update
                // dateTV.
                if (dateTV.getText().toString().equals(today.toString("yyyy-MM-dd")) || (dateTV.getText().toString().equals(today.toString("yyyy-MM")))) {
                    if ("DAY".equals(request.dateType)) {
                        AppUtils.showToast("最新只能查询到 " + request.collectDate.toString("yyyy-MM-dd"));
                    } else {
                        AppUtils.showToast("最新只能查询到 " + request.collectDate.toString("yyyy-MM"));
                    }
                } else {
                    if ("DAY".equals(request.dateType)) {
                        request.collectDate = request.collectDate.plusDays(1);
                        dateTV.setText(request.collectDate.toString("yyyy-MM-dd"));
                    } else {
                        request.collectDate = request.collectDate.plusMonths(1);
                        dateTV.setText(request.collectDate.toString("yyyy-MM"));
                    }
                    requestData();
                }
                break;
            case R.id.fragment_customer_output_report_customerDetailLayout:
                // Opens customer details for the id read from the arguments.
                CustomerDetailActivity.launch(request.customerId);
                break;
            case R.id.fragment_customer_output_report_ivHorizon:
                // Nothing happens until a response has been stored. The second argument is 1 in
                // day mode and 2 in month mode.
                if (trend != null) {
                    if ("DAY".equals(request.dateType)) {
                        BarChartHorizonalActivity.launch(trend.dataList, 1, 3);
                    } else {
                        BarChartHorizonalActivity.launch(trend.dataList, 2, 3);
                    }
                }
                break;
        }
    }

    /**
     * Opens the horizontal chart only when data has loaded, the event reports tab 0, the host
     * activity reports tab 1 as selected, the tab seen before this event since the last resume was
     * not 0, and the fragment is visible. For example, the first event after a resume only records
     * the tab. The host is assumed to be CustomerOutputActivity.
     */
    @Override
    public void onTabChanged(int tab) {
        if (trend != null){
            if (tab == 0){
                if (((CustomerOutputActivity)getActivity()).getSelectedTab() == 1){
                    if (currentPosition != Integer.MAX_VALUE && currentPosition != tab && isVisible()) {
                        if ("DAY".equals(request.dateType)) {
                            BarChartHorizonalActivity.launch(trend.dataList, 1, 3);
                        } else {
                            BarChartHorizonalActivity.launch(trend.dataList, 2, 3);
                        }
                    }
                }
            }
        }
        // Recorded on every event, including events that open nothing.
        currentPosition = tab;
    }

    /**
     * Shows the waiting indicator and passes the shared request to the presenter. The result comes
     * back through showTrend or showError, and both of them hide the indicator.
     */
    public void requestData() {
        showWaiting();
        presenter.loadTrend(request);
    }


    private void initView() {
        // The presenter and the request must exist before readArguments writes into request and
        // before any click handler runs.
        presenter = new CustomerOutputReportPresenterImpl(this);
        request = new CustomerOutTrendReqModel();
        readArguments(getArguments());

        barChart.setTouchEnabled(false); // 交互
        barChart.setPinchZoom(false); // 缩放
        barChart.setDrawBarShadow(false); // 阴影
        barChart.setDrawValueAboveBar(true); // bar 上层
        barChart.setDrawGridBackground(false); // 网格
        barChart.animateXY(1500, 1500); // 动画
        barChart.setNoDataText("暂无数据");
        barChart.setDescription(null);

        // Maps each bar index to the labels that showTrend supplies. It is created once and
        // updated in place.
        xAxisFormatter = new ListAxisFormatter();

        barChart.setTouchEnabled(true); // 交互
        // White is used for axis text, the axis line, the bars and the value labels.
        int color = Color.parseColor("#ffffff");

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(color);
        xAxis.setAxisLineColor(color);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#f27e73"));
        leftAxis.setGridLineWidth(1f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(color);
        // Bars always rise from zero, whatever the data.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(4f);
        leftAxis.setValueFormatter(new DecimalFormatter(3));
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        // Only the left axis shows values.
        rightAxis.setEnabled(false);

        barChart.getLegend().setEnabled(false);

        // The first load runs after the chart is configured, using whatever the arguments
        // supplied.
        requestData();
    }

    /**
     * Each key is optional, and a missing key leaves the matching request field unchanged.
     * DATE_TYPE 1 selects day mode and any other value selects month mode. DATE_TYPE is read
     * before DATE because the label format for the date depends on the mode.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("CUSTOMER_ID")) {
                request.customerId = bundle.getLong("CUSTOMER_ID", 0L);
            }
            if (bundle.containsKey("DATE_TYPE")) {
                if (bundle.getInt("DATE_TYPE") == 1) {
                    request.dateType = "DAY";
                } else {
                    request.dateType = "MONTH";
                }
            }
            if (bundle.containsKey("DATE")) {
                request.collectDate = DateTime.parse(bundle.getString("DATE"));

                if ("DAY".equals(request.dateType)) {
                    dateTV.setText(request.collectDate.toString("yyyy-MM-dd"));
                } else {
                    dateTV.setText(request.collectDate.toString("yyyy-MM"));
                }
            }
        }
    }

    @Override
    public void showTrend(CustomerOutTrendResModel data) {
        // Stored even when null, which makes the horizontal chart button do nothing until a later
        // load succeeds.
        trend = data;
        hideWaiting();
        // A null response only hides the indicator, and the previous figures and chart stay on
        // screen.
        if (data != null) {
            // sendWeight is divided by 1000 before formatting, so 12345 is passed on as 12.345.
            billNumTV.setText("出货量" + FormatUtils.formatDecimal(data.sendWeight.doubleValue() / 1000d, 3) + "吨");
            nameTV.setText(data.customerName);

            List<ItemModel> list = data.dataList;
            // With a null or empty list the chart is cleared.
            if (!FormatUtils.isEmpty(list)) {
                List<BarEntry> yVals = new LinkedList<>();
                List<String> dataList = new LinkedList<>();

                // 只显示最近 7 个周期，不足时补空柱
                int count;
                // count is the selected period's position in its month or year (day of month or
                // month number). Items 0 to count-1 are read, so the list must start at the first
                // period and hold at least count items.
                if ("DAY".equals(request.dateType)) {
                    count = request.collectDate.getDayOfMonth();
                } else {
                    count = request.collectDate.getMonthOfYear();
                }
                // With fewer than seven periods so far, all of them are shown and the row is
                // padded to seven. For example, day 3 gives bars 0 to 2 from the data and bars 3
                // to 6 at zero with blank labels.
                if (count < 7){
                    for (int i = 0; i < count; i ++){
                        yVals.add(new BarEntry(i, list.get(i).num.floatValue()));
                        if ("DAY".equals(request.dateType)) {
                            dataList.add(list.get(i).collectDate.toString("MM/dd"));
                        } else {
                            dataList.add(list.get(i).collectDate.toString("yy/MM"));
                        }
                    }
                    // Starts at the number of real bars, so the padding continues the x positions
                    // without a gap.
                    for (int i = dataList.size(); i < 7; i ++){
                        yVals.add(new BarEntry(i, 0.0f));
                        dataList.add(" ");
                        LogUtil.logInfo("CustomerOutputReportFra", "i = " + i);
                    }
                }else {
                    // Otherwise the last seven periods up to the selected one are shown,
                    // renumbered from 0. For example, day 20 reads items 13 to 19 as bars 0 to 6.
                    for (int i = count - 7, j = 0; i < count; i ++, j ++){
                        yVals.add(new BarEntry(j, list.get(i).num.floatValue()));
                        if ("DAY".equals(request.dateType)) {
                            dataList.add(list.get(i).collectDate.toString("MM/dd"));
                        } else {
                            dataList.add(list.get(i).collectDate.toString("yy/MM"));
                        }
                    }
                }

                // Label positions match the bar x values built above, so label i names bar i.
                xAxisFormatter.setLabels(dataList);

                int color = Color.parseColor("#ffffff");
                BarDataSet barDataSet = new BarDataSet(yVals, "");
                barDataSet.setColor(color);
                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(barDataSet);
                BarData barData = new BarData(dataSets);

                barData.setValueTextSize(10f);
                barData.setValueTextColor(color);
                barData.setValueFormatter(new DecimalFormatter(3));
                // Bar width is in x-axis units and bars sit 1 apart, so each bar fills a fifth of
                // its slot.
                barData.setBarWidth(0.2f);

                barChart.setData(barData);
                barChart.getData().setHighlightEnabled(false);
                // A zero-delay invalidate schedules a redraw with the new data.
                barChart.postInvalidateDelayed(0);

            } else {
                barChart.clear();
            }
        }
    }

    @Override
    public void showError(String msg) {
        // On error the chart, labels and stored trend keep their previous values.
        hideWaiting();
        AppUtils.showToast(msg);
    }

}
