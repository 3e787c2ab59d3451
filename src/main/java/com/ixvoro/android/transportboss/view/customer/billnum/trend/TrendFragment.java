/*
 * Shows a customer's output as a bar chart of up to seven days or months ending at a selected
 * date, with the total weight and customer name above it. onCreateView binds the views and routes
 * their clicks to handleClick, then onViewCreated runs initChart, which builds the presenter and
 * request, reads the arguments, styles the chart and starts the first load. The presenter answers
 * through showTrend or showError, and the date buttons and pickers change request.collectDate and
 * reload. An orientation listener, added in onResume and removed in onPause, can open the
 * full-screen chart when the device turns.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.trend;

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

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.OrientationManager;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutTrendReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutTrendResModel;
import com.ixvoro.android.transportboss.model.response.ItemModel;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.chart.BarChartHorizonalActivity;
import com.ixvoro.android.transportboss.view.customer.billnum.CustomerOutputActivity;
import com.ixvoro.android.transportboss.view.customer.list.detail.CustomerDetailActivity;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

public class TrendFragment extends BaseFragment implements TrendView, OrientationManager.OrientationListener {
    BarChart chart;
    TextView dateText;
    ImageView enlargeButton;
    TextView customerNameText;
    ImageButton prevButton;
    ImageButton nextButton;
    TextView totalWeightText;

    private TrendPresenter presenter;
    private CustomerOutTrendReqModel request;
    private CustomerOutTrendResModel response;

    /**
     * Fixed when the fragment is created; it is the upper bound for the day picker, the day-picker
     * check and the next button.
     */
    private final DateTime today = FormatUtils.now();
    /**
     * Last orientation value reported; MAX_VALUE means none has arrived since onResume, so the
     * first callback after resuming never opens the full-screen chart.
     */
    private int selectedIndex = Integer.MAX_VALUE;
    /**
     * Shared by the x axis and showTrend: the axis keeps this instance, and showTrend swaps its
     * labels so bar index i is shown with labels.get(i).
     */
    private ListAxisFormatter labelFormatter = null;

    /**
     * One listener for every clickable view; handleClick picks the action by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };

    /**
     * Needs request already created and dateText already bound. DATE_TYPE 1 gives "DAY" and any
     * other value gives "MONTH"; it is read before DATE because the date text format depends on
     * it.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null) return;
        if (bundle.containsKey("CUSTOMER_ID")) {
            request.customerId = bundle.getLong("CUSTOMER_ID", 0);
        }
        if (bundle.containsKey("DATE_TYPE")) {
            int dateType = bundle.getInt("DATE_TYPE");
            if (dateType == 1) {
                request.dateType = "DAY";
            } else {
                request.dateType = "MONTH";
            }
        }
        if (bundle.containsKey("DATE")) {
            request.collectDate = DateTime.parse(bundle.getString("DATE"));
            if ("DAY".equals(request.dateType)) {
                dateText.setText(request.collectDate.toString("yyyy-MM-dd"));
            } else {
                dateText.setText(request.collectDate.toString("yyyy-MM"));
            }
        }
    }

    /**
     * Order matters: the presenter and request must exist before readArguments fills the request,
     * and loadData comes last so the first load uses the finished request.
     */
    private void initChart() {
        presenter = new TrendPresenterImpl(this);

        request = new CustomerOutTrendReqModel();
        readArguments(getArguments());

        chart.setTouchEnabled(false);// 不可缩放
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);
        // 背景阴影
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDrawGridBackground(false);
        chart.animateXY(1500, 1500);
        chart.setNoDataText("暂无数据");
        chart.setDescription(null);
        labelFormatter = new ListAxisFormatter();

        // This later call decides the touch setting, since it overrides the one above.
        chart.setTouchEnabled(true); // 设置是否可以触摸
        int xAxisColor = Color.parseColor("#ffffff");
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴位置（如果不设置，柱形图x轴刻度值默认在上方）
        xAxis.setTextColor(xAxisColor);
        xAxis.setAxisLineColor(xAxisColor);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(labelFormatter);

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#f27e73"));
        axisLeft.setGridLineWidth(1f);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setTextColor(xAxisColor);
        // Bars start from zero, with 4 percent of the range added as headroom above the tallest
        // bar.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setSpaceTop(4f);
        // Same formatter setting as the bar value labels in showTrend.
        axisLeft.setValueFormatter(new DecimalFormatter(3));

        YAxis axisRight = chart.getAxisRight();
        axisRight.setDrawAxisLine(true);
        axisRight.setEnabled(false); // 不显示Y轴
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        loadData();
    }

    /**
     * Also ends the waiting indicator started by loadData.
     */
    @Override
    public void showError(String message) {
        hideWaiting();
        AppUtils.showToast(message);
    }

    @Override
    public void showTrend(CustomerOutTrendResModel model) {
        // Stored before the null check, so with a null model the enlarge button and the
        // orientation path find no response and do nothing.
        this.response = model;
        hideWaiting();
        if (model == null) return;

        // Divided by 1000 for the tonne label, e.g. 12345 becomes 12.345 before formatting with 3.
        totalWeightText.setText("出货量" + FormatUtils.formatDecimal(model.sendWeight.doubleValue() / 1000.0, 3) + "吨");
        customerNameText.setText(model.customerName);

        List<ItemModel> list = model.dataList;
        // With an empty list the chart is cleared.
        if (!FormatUtils.isEmpty(list)) {
            List<BarEntry> entries = new LinkedList<>();
            List<String> labels = new LinkedList<>();
            // length is the selected day of the month for DAY and the month of the year for MONTH,
            // and list items 0 to length-1 are read, so the list must hold at least length items.
            int length;
            if ("DAY".equals(request.dateType)) {
                length = request.collectDate.getDayOfMonth();
            } else {
                length = request.collectDate.getMonthOfYear();
            }
            // Example: DAY on the 4th gives length 4, so bars 0 to 3 carry data and the loop below
            // adds empty bars 4 to 6.
            if (length < 7) {
                for (int i = 0; i < length; i++) {
                    entries.add(new BarEntry(i, list.get(i).num.floatValue()));
                    if ("DAY".equals(request.dateType)) {
                        labels.add(list.get(i).collectDate.toString("MM/dd"));
                    } else {
                        labels.add(list.get(i).collectDate.toString("yy/MM"));
                    }
                }
                // pad to 7 bars with empty entries
                for (int i = labels.size(); i < 7; i++) {
                    entries.add(new BarEntry(i, 0));
                    labels.add(" ");
                    LogUtil.logInfo("CustomerOutputReportFra", "i = " + i);
                }
            } else {
                // show only the last 7 entries up to the selected date
                int firstIndex = length - 7;
                for (int i = firstIndex; i < length; i++) {
                    entries.add(new BarEntry(i - firstIndex, list.get(i).num.floatValue()));
                    if ("DAY".equals(request.dateType)) {
                        labels.add(list.get(i).collectDate.toString("MM/dd"));
                    } else {
                        labels.add(list.get(i).collectDate.toString("yy/MM"));
                    }
                }
            }

            // Set before setData so the redraw uses the new labels.
            labelFormatter.setLabels(labels);
            int xAxisColor = Color.parseColor("#ffffff");

            BarDataSet dataSet = new BarDataSet(entries, "");
            dataSet.setColor(xAxisColor);

            ArrayList sets = new ArrayList<>();
            sets.add(dataSet);
            BarData data = new BarData(sets);
            data.setValueTextSize(10.0f);
            data.setValueTextColor(xAxisColor);
            data.setValueFormatter(new DecimalFormatter(3));
            // Each bar takes 0.2 of one x unit.
            data.setBarWidth(0.2f);
            chart.setData(data);
            // Works on the data just set, turning off highlighting for it.
            chart.getData().setHighlightEnabled(false);
            // redraw
            chart.postInvalidateDelayed(0);
        } else {
            // Leaves the chart showing the no-data text set in initChart.
            chart.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_output_line, container, false);
        prevButton = (ImageButton) view.findViewById(R.id.prevButton);
        dateText = (TextView) view.findViewById(R.id.dateText);
        nextButton = (ImageButton) view.findViewById(R.id.nextButton);
        totalWeightText = (TextView) view.findViewById(R.id.totalWeightText);
        chart = (BarChart) view.findViewById(R.id.chart);
        enlargeButton = (ImageView) view.findViewById(R.id.enlargeButton);
        customerNameText = (TextView) view.findViewById(R.id.customerNameText);
        view.findViewById(R.id.prevButton).setOnClickListener(clickListener);
        view.findViewById(R.id.nextButton).setOnClickListener(clickListener);
        view.findViewById(R.id.dateText).setOnClickListener(clickListener);
        view.findViewById(R.id.customerLayout).setOnClickListener(clickListener);
        enlargeButton.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the fragment is destroyed before onViewCreated; otherwise this
        // cancels the pending load.
        if (presenter != null) presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister OrientationListener
        OrientationManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register OrientationListener
        selectedIndex = Integer.MAX_VALUE;
        OrientationManager.getInstance().addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here because initChart uses the views bound in onCreateView.
        initChart();
    }

    /**
     * The waiting indicator shown here is hidden by showTrend or showError when the presenter
     * reports back.
     */
    public void loadData() {
        showWaiting();
        presenter.loadTrend(request);
    }

    void handleClick(View v) {
        switch (v.getId()) {
            case R.id.customerLayout:// 进入客户中心
                CustomerDetailActivity.launch(request.customerId);
                break;
            case R.id.dateText:// 日期选择
                if ("DAY".equals(request.dateType)) {
                    DatePickerDialog dialog = new CompatDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // The picker month is zero-based, hence month + 1.
                            DateTime time = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                            // A date later than today is rejected with a toast and the request is
                            // left unchanged.
                            if (time.getMillis() > today.getMillis()) {
                                AppUtils.showToast("最大查询日期不能超过" + today.toString("yyyy-MM-dd"));
                            } else {
                                request.collectDate = time;
                                dateText.setText(request.collectDate.toString("YYYY-MM-dd"));
                                loadData();
                            }
                        }
                    }, request.collectDate.getYear(), request.collectDate.getMonthOfYear() - 1, request.collectDate.getDayOfMonth());
                    // Limits the picker to the end of today.
                    dialog.getDatePicker().setMaxDate(today.millisOfDay().withMaximumValue().getMillis());
                    dialog.show();
                } else {
                    new MonthPickerDialog(getActivity(), R.style.DialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // Only year and month are used; the picked day is ignored.
                                    request.collectDate = DateTime.parse(year + "-" + (month + 1));
                                    dateText.setText(request.collectDate.toString("YYYY-MM"));
                                    loadData();
                                }
                            },
                            request.collectDate.getYear(), request.collectDate.getMonthOfYear() - 1, request.collectDate.getDayOfMonth()).show();
                }
                break;
            case R.id.enlargeButton:// 全屏显示图
                // Nothing to enlarge until a response has arrived.
                if (response == null) return;

                if ("DAY".equals(request.dateType)) {
                    // Passes 1 for DAY and 2 for MONTH, as the orientation path does.
                    BarChartHorizonalActivity.launch(response.dataList, 1, 3);
                } else {
                    BarChartHorizonalActivity.launch(response.dataList, 2, 3);
                }
                break;
            case R.id.prevButton:
                // Steps back one day or month with no lower bound, then reloads.
                if ("DAY".equals(request.dateType)) {
                    request.collectDate = request.collectDate.minusDays(1);
                    dateText.setText(request.collectDate.toString("yyyy-MM-dd"));
                } else {
                    request.collectDate = request.collectDate.minusMonths(1);
                    dateText.setText(request.collectDate.toString("yyyy-MM"));
                }
                loadData();
                break;
            case R.id.nextButton:
                // Compares the displayed text with today in both formats, so this check relies on
                // dateText matching collectDate in the yyyy-MM-dd or yyyy-MM form.
                if (dateText.getText().toString().equals(today.toString("yyyy-MM-dd")) || dateText.getText().toString().equals(today.toString("yyyy-MM"))) {
                    if ("DAY".equals(request.dateType)) {
                        AppUtils.showToast("最新只能查询到 " + request.collectDate.toString("yyyy-MM-dd"));
                    } else {
                        AppUtils.showToast("最新只能查询到 " + request.collectDate.toString("yyyy-MM"));
                    }
                    return;
                } else {
                    if ("DAY".equals(request.dateType)) {
                        request.collectDate = request.collectDate.plusDays(1);
                        dateText.setText(request.collectDate.toString("yyyy-MM-dd"));
                    } else {
                        request.collectDate = request.collectDate.plusMonths(1);
                        dateText.setText(request.collectDate.toString("yyyy-MM"));
                    }
                }
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the full-screen chart only when a response exists, the new value is 0, the previous
     * value is known and differs, the host's tab 1 is selected and the fragment is visible. The
     * host must be a CustomerOutputActivity for the cast.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (null != response && 0 == orientation) {
            if (((CustomerOutputActivity) getActivity()).getSelectedTab() == 1
                    && selectedIndex != Integer.MAX_VALUE
                    && selectedIndex != orientation
                    && isVisible()) {
                if ("DAY".equals(request.dateType)) {
                    BarChartHorizonalActivity.launch(response.dataList, 1, 3);
                } else {
                    BarChartHorizonalActivity.launch(response.dataList, 2, 3);
                }
            }
        }
        // Recorded on every call, so the next callback compares with this value.
        selectedIndex = orientation;
    }
}
