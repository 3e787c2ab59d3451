/*
 * Shows problem-shipment counts for one day or one month, with a line chart of up to seven points.
 * The selected date lives as text in tvCurrentDate. start passes it in through route extras, and
 * restoreState copies it and the day/month mode onto the screen. Every navigation step (previous,
 * next, picker) rewrites that text and calls refresh, and requestData parses it back before asking
 * the presenter for data. The presenter replies through showProblemData or showError, and both end
 * in drawChart. The mode in dateType decides the request type, date format, labels and chart
 * window.
 */
package com.ixvoro.android.transportboss.view.operation.problem.chart;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.ItemModel;
import com.ixvoro.android.transportboss.model.response.OperationProblemResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.operation.problem.chart.contract.ProblemChartPresenter;
import com.ixvoro.android.transportboss.view.operation.problem.chart.contract.ProblemChartView;
import com.ixvoro.android.transportboss.view.operation.problem.detail.ProblemDetailActivity;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ProblemChartActivity extends BaseActivity implements ProblemChartView {
    //toolbar
    @BindView(R.id.activity_problem_chart_toolbar)
    Toolbar toolbar;
    //日期
    @BindView(R.id.activity_problem_chart_ivDateLastDay)
    ImageView ivDateLastDay;
    @BindView(R.id.activity_problem_chart_tvCurrentDate)
    TextView tvCurrentDate;
    @BindView(R.id.activity_problem_chart_ivDateNextDay)
    ImageView ivDateNextDay;
    //问题量
    @BindView(R.id.activity_problem_chart_tvDailyAverageProblem)
    TextView tvDailyAverageProblem;
    @BindView(R.id.activity_problem_chart_tvProblem)
    TextView tvProblem;
    //曲线
    @BindView(R.id.activity_problem_chart_lineChart)
    LineChart lineChart;

    @BindView(R.id.activity_problem_chart_tvProblemLabel)
    TextView tvProblemLabel;

    @BindView(R.id.activity_problem_chart_tvDailyAverageProblemLabel)
    TextView tvDailyAverageProblemLabel;

    @BindView(R.id.activity_problem_chart_problem)
    LinearLayout llProblem;

    /**
     * Created in onCreate with this activity as its view. requestData needs it to be set already.
     */
    ProblemChartPresenter presenter;
    /**
     * The x axis holds this same formatter from initChart, so drawChart only has to swap its
     * labels to relabel the chart.
     */
    private ListAxisFormatter xAxisFormatter;
    /**
     * Scratch date for the click handlers. It is always re-read from tvCurrentDate before use, so
     * the text field, not this field, holds the current date.
     */
    private DateTime selectedDate;
    /**
     * Upper bound for the next-date button. It is read once in initChart, while the date picker
     * reads FormatUtils.getLatestDate afresh each time.
     */
    private DateTime latestDate;

    /**
     * 1 为日， 2为月
     */
    private int dateType;


    /**
     * Opens this screen by route path, with the date text under date_time and the mode under
     * date_time_type. The text must be something DateTime.parse accepts, because requestData and
     * drawChart parse it. The handlers themselves write YYYY-MM-dd in mode 1 and YYYY-MM
     * otherwise.
     */
    public static void start(String date, int dateType) {
        Bundle args = new Bundle();
        args.putString("date_time", date);
        args.putInt("date_time_type", dateType);
        BestRoute.build("/operation/problemChartActivity").withExtras(args).navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_chart);
        ButterKnife.bind(this);
        // Results come back to this activity through showProblemData or showError.
        presenter = new ProblemChartPresenterImpl(this);
        initChart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    /**
     * Navigation handlers call refresh, and the menu's refresh item calls requestData directly;
     * both paths send the same request.
     */
    public void refresh() {
        requestData();
    }

    @Override
    public void restoreState(Bundle args) {
        // dateType is set before refresh because requestData reads it to choose DAY or MONTH. The
        // method writes to tvCurrentDate, so it needs the views bound. A null args sends no
        // request.
        if (args != null) {
            dateType = args.getInt("date_time_type");
            tvCurrentDate.setText(args.getString("date_time"));
            refresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_btn_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item is handled here. Every item, that one included, is still passed on
        // to super.
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                requestData();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The loading dialog opens before the request, and both presenter callbacks dismiss it. If
     * tvCurrentDate does not hold a parseable date, parse throws before any request is built.
     */
    public void requestData() {
        showLoadingDialog();
        DateTime currentDate = DateTime.parse(tvCurrentDate.getText().toString());
        CustomerOutReqModel request = new CustomerOutReqModel();
        request.collectDate = currentDate;
        // Mode 1 asks for daily data; any other value, including an unset 0, asks for monthly
        // data.
        if (dateType == 1)
            request.dateType = "DAY";
        else
            request.dateType = "MONTH";
        presenter.loadProblemData(request);
    }

    /**
     * Sets the fixed chart style once; drawChart later supplies only data and x labels. onCreate
     * calls it after binding, so every view used here exists.
     */
    private void initChart() {
        toolbar.setTitle("问题件量");
        toolbar.setTitleTextColor(0xffffffff);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With touch off the chart is display only, so no point can be selected.
        lineChart.setTouchEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        lineChart.animateX(800);
        lineChart.setNoDataText("暂无数据");
        lineChart.setDescription(null);
        //x轴
        xAxisFormatter = new ListAxisFormatter();
        //默认值
        int axisColor = Color.parseColor("#FFFFFF");
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);           //将x轴坐标显示在底部
        xAxis.setTextColor(axisColor);                      //X轴文字的颜色
        xAxis.setAxisLineColor(axisColor);                        //X轴颜色
        xAxis.setDrawGridLines(false);                               //不显示参考线
        xAxis.setValueFormatter(xAxisFormatter);                          //X轴的格式化工具
        // Granularity 1 puts axis labels on whole indexes, one per entry, matching the label list
        // that drawChart builds.
        xAxis.setGranularity(1F);

        //默认值
        float leftAxisValue = 0;

        //左边Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);                              //不显示左边Y轴
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#f27e73"));
        leftAxis.setGridLineWidth(1f);
        // Counts start at zero and, with the formatter below, show no decimals.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(axisColor);                      //Y轴文字的颜色
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisMinimum(leftAxisValue);
        leftAxis.setValueFormatter(new DecimalFormatter(0));
        //右边Y轴
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);                              //不显示右边Y轴
        rightAxis.setEnabled(false);
        //图例的设置
        lineChart.getLegend().setEnabled(false);
        latestDate = FormatUtils.now();
    }

    /**
     * Draws a window of at most seven points that ends at the selected day (mode 1) or month
     * (otherwise). List entry k-1 is treated as day or month k. A short window is padded with
     * blank labels and zero values so there are always seven slots.
     */
    private void drawChart(List<ItemModel> list) {
        // A null list, as passed by showError, clears the chart.
        if (list == null)
            lineChart.clear();
        else {
            DateTime currentDate = DateTime.parse(tvCurrentDate.getText().toString());
            int value;
            if (dateType == 1)
                value = currentDate.getDayOfMonth();
            else
                value = currentDate.getMonthOfYear();
            //X轴数据显示范围的开始日期
            int startDateRange = value <= 7 ? 1 : value - 7 + 1;
            //X轴数据显示范围的结束日期
            int endDateRange = value > list.size() ? list.size() : value;
            // Example: day 15 with 30 entries gives start 9 and end 15, so days 9 to 15. Day 3
            // gives start 1 and end 3. If the day is past the list's end, the window moves back:
            // day 20 with 12 entries gives end 12 and start 6, and with only 4 entries start
            // clamps to 1.
            if (value > list.size()) {
                endDateRange = list.size();
                startDateRange = (endDateRange - 6 > 0 ? endDateRange - 6 : 1);
            }
            // subList takes start-1 inclusive and end exclusive, so day 15 above yields indexes 8
            // to 14, seven elements. An empty list gives start 1 and end 0, so subList(0, 0)
            // returns nothing and the chart shows seven blank zero points.
            List<ItemModel> dataRange = list.subList(startDateRange - 1, endDateRange);

            //x轴的标记
            ArrayList<String> xValues = new ArrayList<>();
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            ArrayList<Entry> entries = new ArrayList<>();
            // The x value is the position inside the window, not the day number. The text label
            // for it comes from the formatter at the same index.
            for (int i = 0; i < dataRange.size(); i++) {
                if (dateType == 1)
                    xValues.add(dataRange.get(i).collectDate.toString("MM/dd"));
                else
                    xValues.add(dataRange.get(i).collectDate.toString("YY/MM"));
                entries.add(new com.github.mikephil.charting.data.Entry(i, dataRange.get(i).num.floatValue()));
            }
            // Padding keeps seven evenly spaced slots. Three real points, for example, get blank
            // labels and zero values at x 3 to 6.
            if (dataRange.size() < 7) {
                for (int i = dataRange.size(); i < 7; i++) {
                    xValues.add("");
                    entries.add(new Entry(i, 0F));
                }
            }
            xAxisFormatter.setLabels(xValues);
            LineDataSet dataSet = new LineDataSet(entries, "");
            int colorSole = getResources().getColor(R.color.white); //行轨迹颜色
            int colorCircle = getResources().getColor(R.color.white);       //圆圈
            dataSet.setColor(colorSole);
            dataSet.setCircleColor(colorCircle);
            dataSet.setLineWidth(2.0F);
            dataSet.setCircleRadius(5F);
            dataSet.setDrawCircleHole(true);
            dataSet.setCircleColorHole(getResources().getColor(R.color.COLOR_EF655F));
            dataSet.setDrawFilled(false);   //设置不填充颜色
            dataSets.add(dataSet);
            LineData data = new LineData(dataSets);
            data.setValueFormatter(new DecimalFormatter(0));
            lineChart.setData(data);
            // Highlighting is set on the data object, so it is switched off again each time new
            // data is assigned.
            lineChart.getData().setHighlightEnabled(false);
            lineChart.animateX(800);
        }
    }

    @OnClick({R.id.activity_problem_chart_ivDateLastDay, R.id.activity_problem_chart_tvCurrentDate, R.id.activity_problem_chart_ivDateNextDay,
            R.id.activity_problem_chart_problem})
    public void onClick(View view) {
        // Each date case re-parses tvCurrentDate, changes the date, writes it back in the mode's
        // format and calls refresh.
        switch (view.getId()) {
            case R.id.activity_problem_chart_ivDateLastDay:
                selectedDate = DateTime.parse(tvCurrentDate.getText().toString());
                if (dateType == 1) {
                    selectedDate = selectedDate.minusDays(1);
                    tvCurrentDate.setText(selectedDate.toString("YYYY-MM-dd"));
                } else {
                    selectedDate = selectedDate.minusMonths(1);
                    tvCurrentDate.setText(selectedDate.toString("YYYY-MM"));
                }
                refresh();
                break;
            case R.id.activity_problem_chart_tvCurrentDate:
                selectedDate = DateTime.parse(tvCurrentDate.getText().toString());
                if (dateType == 1) {
                    CompatDatePickerDialog dialog = new CompatDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based, hence month + 1. The text is built
                            // without zero padding and then parsed back into a date.
                            selectedDate = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                            // The picked day parses to midnight, so today always passes this
                            // check; only later days get the toast, and then no reload runs.
                            if (selectedDate.getMillis() > FormatUtils.now().getMillis()) {
                                AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                            } else {
                                tvCurrentDate.setText(selectedDate.toString("YYYY-MM-dd"));
                                refresh();
                            }

                        }
                    }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
                    // The limit is the last millisecond of today, so today itself stays
                    // selectable.
                    dialog.getDatePicker().setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());
                    dialog.show();
                } else {
                    MonthPickerDialog spinnerDatePickerDialog = new MonthPickerDialog(this, R.style.SpinnerDatePickerDialogTheme
                            , new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            // Only year and month are parsed, so the picker's day is ignored and
                            // the date becomes the first of that month.
                            selectedDate = DateTime.parse(year + "-" + (month + 1));
                            tvCurrentDate.setText(selectedDate.toString("YYYY-MM"));
                            refresh();
                        }
                    }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
                    spinnerDatePickerDialog.show();
                }
                break;
            case R.id.activity_problem_chart_ivDateNextDay:
                selectedDate = DateTime.parse(tvCurrentDate.getText().toString());
                if (dateType == 1) {
                    // In day mode, moving stops when the shown day's text equals latestDate's. The
                    // break leaves the whole switch, so refresh is skipped.
                    if (selectedDate.toString("YYYY-MM-dd").equals(latestDate.toString("YYYY-MM-dd"))) {
                        AppUtils.showToast("已选择到最近日期~");
                        break;
                    }
                    selectedDate = selectedDate.plusDays(1);
                    tvCurrentDate.setText(selectedDate.toString("YYYY-MM-dd"));
                    refresh();
                } else {
                    // In month mode, moving stops when FormatUtils.isMonthOnOrAfter returns true
                    // for the shown month against latestDate.
                    if (FormatUtils.isMonthOnOrAfter(selectedDate, latestDate)) {
                        AppUtils.showToast("已选择到最近月份~");
                        break;
                    }
                    selectedDate = selectedDate.plusMonths(1);
                    tvCurrentDate.setText(selectedDate.toString("YYYY-MM"));
                    refresh();
                }
                break;
            // The problem block opens the detail screen only in day mode; in month mode a tap does
            // nothing.
            case R.id.activity_problem_chart_problem:
                //暂时先天日
                if (dateType == 1)
                    ProblemDetailActivity.open();
                break;
        }
    }

    @Override
    public void showProblemData(OperationProblemResModel resModel) {
        dismissLoadingDialog();
        tvDailyAverageProblem.setText(resModel.avgProblemNum + "");
        tvDailyAverageProblemLabel.setText("本月日均问题件量");
        tvProblem.setText(resModel.problemNum + "");
        if (dateType == 1)
            tvProblemLabel.setText("问题件量");
        else
            tvProblemLabel.setText("月问题件量");
        // A null dataList clears the chart, just as the error path does.
        drawChart(resModel.dataList);
    }

    @Override
    public void showError(String message) {
        dismissLoadingDialog();
        AppUtils.showToast(message);
        if (dateType == 1)
            tvProblemLabel.setText("问题件量");
        else
            tvProblemLabel.setText("月问题件量");
        tvDailyAverageProblemLabel.setText("本月日均问题件量");
        tvDailyAverageProblem.setText("--");
        tvProblem.setText("--");
        drawChart(null);
    }


    @Override
    public void onResume() {
        // Logs the page every time it returns to the foreground, not only when it is created.
        super.onResume();
        PageTracker.logMessage("日/月问题件量页面");
    }

}
