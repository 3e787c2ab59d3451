/*
 * Shows sign-count statistics for one site as a row of summary figures and a bar chart of up to
 * seven recent periods, in day mode (timeType 1) or month mode (any other value). The text in
 * txtDate is the working state. initData seeds it from the launch extras, and the arrows and
 * pickers rewrite it. loadData then parses it into a request for the presenter, which answers
 * through showSignData or showError to fill the labels and chart. An orientation listener is
 * registered only while the page is resumed, and turning the device to orientation 0 from another
 * known orientation opens the horizontal detail chart of the last loaded data.
 */
package com.ixvoro.android.transportboss.view.operation.sign;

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
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.request.ShipmentsDataReqModel;
import com.ixvoro.android.transportboss.model.response.ItemModel;
import com.ixvoro.android.transportboss.model.response.SignResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.OrientationManager;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.chart.BarChartHorizonalActivity;
import com.ixvoro.android.transportboss.view.operation.second.pie.SecondSitePieChartActivity;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SignChartActivity extends com.ixvoro.android.transportboss.view.base.BaseActivity implements SignChartView, OrientationManager.OrientationListener {
    ImageView imgPre;
    TextView txtDate;
    ImageView imgNext;
    TextView txtTotal;
    BarChart barChart;
    ImageView imgDetail;
    Toolbar toolbar;
    LinearLayout llTab;
    TextView txt4;
    TextView txt5;
    TextView txt6;
    TextView txt7;
    TextView txt8;
    TextView txt9;
    TextView txt10;
    TextView txt11;
    Button button;

    /**
     * Last date parsed from or written to txtDate; every navigation step re-parses the text first,
     * so the text, not this field, decides the current period.
     */
    private DateTime selectedDate;
    /**
     * 1 selects day mode; every other value is handled as month mode by the labels, request
     * dateType, chart label formats and navigation steps.
     */
    private int timeType;

    /**
     * Taken once when the activity is built, so the next-arrow limit stays at this moment while
     * the date picker checks against a fresh now().
     */
    private final DateTime today = FormatUtils.now();
    private Long siteId;

    SignChartPresenter presenter;

    private ListAxisFormatter axisFormatter;
    /**
     * Integer.MAX_VALUE means no reading seen yet, so the first orientation reported after resume
     * can only be recorded, never open the detail page.
     */
    private int previousOrientation = Integer.MAX_VALUE;
    /**
     * Last successful response; showError does not clear it, so openDetail keeps working with the
     * previous data after a failed load.
     */
    SignResModel signData;

    /**
     * Day mode captions the summary rows as month totals and month mode as daily averages,
     * matching which response fields showSignData writes; timeType must be set first.
     */
    private void updateStatLabels() {
        if (timeType == 1) {
            txt4.setText("本月总签收件量(吨)");
            txt6.setText("本月总签收件量(票)");
            txt8.setText("昨日未签收件量");
            txt10.setText("本年总签收件量(票)");
        } else {
            txt4.setText("日均签收件量(吨)");
            txt6.setText("日均签收件量(票)");
            txt8.setText("昨日未签收件量");
            txt10.setText("本年总签收件量(票)");
        }
    }

    /**
     * Builds the chart's fixed look and the axis formatter that setChartData later fills with
     * labels, so it has to run before any data is shown.
     */
    private void initChart() {
        button.setSelected(true);
        toolbar.setTitle("运营数据");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Touch is off, so the chart only displays; details open through img_detail or a rotation
        // instead.
        barChart.setTouchEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDrawGridBackground(false);
        barChart.animateXY(1500, 1500);
        barChart.setNoDataText("暂无数据");
        barChart.setDescription(null);

        axisFormatter = new ListAxisFormatter();
        int whiteColor = Color.parseColor("#ffffff");
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(whiteColor);
        xAxis.setAxisLineColor(whiteColor);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(axisFormatter);

        YAxis sendData = barChart.getAxisLeft();
        sendData.setDrawAxisLine(false);
        sendData.setDrawGridLines(true);
        sendData.setGridColor(Color.parseColor("#f27e73"));
        sendData.setGridLineWidth(1f);
        sendData.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        sendData.setSpaceTop(4f);
        sendData.setTextColor(whiteColor);
        sendData.setAxisMinimum(0f);
        sendData.setValueFormatter(new DecimalFormatter(0));
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setEnabled(false);

        barChart.getLegend().setEnabled(false);
    }

    /**
     * One listener shared by every id passed to bindClickListeners; viewOnClick tells the views
     * apart by id.
     */
    private View.OnClickListener clickListener = v -> {
        onClickItem(v);
    };

    private void onClickItem(View v) {
        viewOnClick(v);
    }

    /**
     * Null clears the chart, as on the error path. Otherwise the list must hold one entry per day
     * of the month (day mode) or per month of the year (month mode) from the first onward, because
     * the period number read from txtDate is used as a position in it. Example: day 15 gives
     * currentDayOfYear 15, startIndex 9 and subList(8, 15), the entries for days 9 to 15; day 4
     * gives startIndex 1 and subList(0, 4), and three empty slots are added later.
     */
    private void setChartData(List<ItemModel> dataList) {
        if (dataList == null) {
            barChart.clear();
            return;
        }
        int currentDayOfYear;
        DateTime currentDate = DateTime.parse(txtDate.getText().toString());
        if (timeType == 1)
            currentDayOfYear = currentDate.getDayOfMonth();
        else
            currentDayOfYear = currentDate.getMonthOfYear();
        int startIndex = currentDayOfYear - 7 + 1;
        if (currentDayOfYear <= 7) {
            startIndex = 1;
        }
        // Requires dataList to hold at least currentDayOfYear entries.
        dataList = dataList.subList(startIndex - 1, currentDayOfYear); //最多取最近7条
        ArrayList<String> xValue = new ArrayList<>();

        ArrayList<BarEntry> yValue = new ArrayList<BarEntry>();
        for (int i = 0; i < dataList.size(); i++) {
            if (timeType == 1) {
                xValue.add(dataList.get(i).collectDate.toString("MM/dd"));
            } else {
                xValue.add(dataList.get(i).collectDate.toString("YY/MM"));
            }
            // Bar x values are 0-based slot indices that match positions in xValue, which the axis
            // formatter maps back to date labels.
            yValue.add(new BarEntry(i, dataList.get(i).num.floatValue()));
        }
        // Padding to seven slots keeps bar width and spacing the same however few entries exist;
        // padded slots get a blank label and a zero-height bar.
        if (dataList.size() < 7) {
            //补充空数据点，凑满7个
            int len = dataList.size();
            for (int i = len; i < 7; i++) {
                xValue.add("");
                yValue.add(new BarEntry(i, 0));
            }
        }
        axisFormatter.setLabels(xValue);


        DataSet<BarEntry> sendDataSet = new BarDataSet(yValue, "");
        int whiteColor = Color.parseColor("#ffffff");
        sendDataSet.setColor(whiteColor);

        ArrayList dataSets = new ArrayList();
        dataSets.add(sendDataSet);
        BarData data = new BarData(dataSets);


        data.setValueTextSize(10f);
        data.setValueTextColor(whiteColor);
        data.setValueFormatter(new DecimalFormatter(0));


        // Width is in x units, one unit per slot, so each bar fills a fifth of its slot.
        data.setBarWidth(0.2f);// 设置sendData 宽度
        barChart.setData(data);
        // Highlighting is turned off after setData because it is a setting on the data object just
        // installed.
        barChart.getData().setHighlightEnabled(false);
        barChart.animateXY(1500, 1500);
    }

    /**
     * Each id must exist in the current layout, because findViewById returns null otherwise.
     */
    private void bindClickListeners(int[] ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * Puts the values under the keys initData reads and opens the page by route path. siteId must
     * not be null because putLong takes a primitive, and timeStr must be parseable by
     * DateTime.parse.
     */
    public static void launch(Long siteId, String timeStr, int timeType) {

        Bundle bundle = new Bundle();
        bundle.putLong("sign_chart_site_id", siteId);
        bundle.putString("sign_chart_time", timeStr);
        bundle.putInt("sign_chart_time_type", timeType);
        BestRoute.build("/operation/signChartActivity").withExtras(bundle).navigate();
    }

    @Override
    public void showError(String errorMsg) {
        hideWaiting();
        AppUtils.showToast(errorMsg);
        if (timeType == 1) {
            txtTotal.setText("日签收件量 --");
        } else {
            txtTotal.setText("月签收件量 --");
        }
        setChartData(null);
        // The listener is registered again after every load result while the page is resumed.
        reRegisterOrientationListener();
    }

    @Override
    public void showSignData(SignResModel uIBean) {
        hideWaiting();
        // Stored before drawing so openDetail and the rotation trigger see the data that is on
        // screen.
        signData = uIBean;
        if (timeType == 1) {
            txtTotal.setText("日签收件量 " + uIBean.signNum + "票");
            // Weight is divided by 1000 to fit the ton captions, so 2500 becomes 2.5 before
            // formatting to three places.
            txt5.setText(FormatUtils.formatDecimal(uIBean.monthSignWeight.doubleValue() / 1000d, 3));
            txt7.setText(uIBean.monthSignNum + "");
            txt9.setText(uIBean.unSignNum + "");
            txt11.setText(uIBean.yearSignNum + "");
        } else {
            txtTotal.setText("月签收件量 " + uIBean.signNum + "票");
            txt5.setText(FormatUtils.formatDecimal(uIBean.avgSignWeight.doubleValue() / 1000d, 3));
            txt7.setText(uIBean.avgSignNum + "");
            // Month mode has no unsigned count in this layout, so a dash is shown.
            txt9.setText("--");
            txt11.setText(uIBean.yearSignNum + "");
        }
        // The button is only ever made visible here, so after one site with sub-sites loads it
        // stays shown for later dates.
        if (uIBean.hasSonSite) {
            button.setVisibility(View.VISIBLE);
            button.setText("查看承包区签收件量详情");
        }
        setChartData(uIBean.dataList);
        reRegisterOrientationListener();
    }

    /**
     * Removing first prevents a double registration. The listener is added back only when resumed,
     * so a response that arrives while paused leaves none registered, and onResume adds it later.
     */
    private void reRegisterOrientationListener() {
        OrientationManager.getInstance().removeListener(this);
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            OrientationManager.getInstance().addListener(this);
        }
    }

    @Override
    public void initData(Bundle extras) {
        // Without extras the page stays empty and no request is sent.
        if (extras == null) {
            return;
        }
        txtDate.setText(extras.getString("sign_chart_time"));
        selectedDate = DateTime.parse(txtDate.getText().toString());
        siteId = extras.getLong("sign_chart_site_id");
        timeType = extras.getInt("sign_chart_time_type");
        updateStatLabels();
        loadData();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_chart);
        imgPre = (ImageView) findViewById(R.id.img_pre);
        txtDate = (TextView) findViewById(R.id.txt_date);
        imgNext = (ImageView) findViewById(R.id.img_next);
        txtTotal = (TextView) findViewById(R.id.txt_total);
        barChart = (BarChart) findViewById(R.id.bc_sendData);
        imgDetail = (ImageView) findViewById(R.id.img_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llTab = (LinearLayout) findViewById(R.id.ll_tab);
        txt4 = (TextView) findViewById(R.id.txt_4);
        txt5 = (TextView) findViewById(R.id.txt_5);
        txt6 = (TextView) findViewById(R.id.txt_6);
        txt7 = (TextView) findViewById(R.id.txt_7);
        txt8 = (TextView) findViewById(R.id.txt_8);
        txt9 = (TextView) findViewById(R.id.txt_9);
        txt10 = (TextView) findViewById(R.id.txt_10);
        txt11 = (TextView) findViewById(R.id.txt_11);
        button = (Button) findViewById(R.id.button);
        // Created before click listeners are bound, since every click path that loads data goes
        // through presenter.
        presenter = new SignChartPresenterImpl(this);
        bindClickListeners(new int[]{R.id.img_pre, R.id.txt_date, R.id.img_next, R.id.img_detail, R.id.button});
        initChart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_chart, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished request so no callback reaches this activity after it is
        // destroyed.
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logInfo("签收件量", "pause");
        // Cleared so a reading from before the pause cannot count as the previous orientation.
        previousOrientation = Integer.MAX_VALUE;
        OrientationManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("签收件量");
        previousOrientation = Integer.MAX_VALUE;
        OrientationManager.getInstance().addListener(this);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // 从已知的其他方向转到 0 时打开详情页
        if (orientation == 0) {
            if (previousOrientation != orientation && previousOrientation != Integer.MAX_VALUE) {
                openDetail();
            }
        }
        previousOrientation = orientation;
    }

    /**
     * Shows the waiting indicator, which both presenter callbacks hide, then builds the request
     * from the txtDate text, mode and site.
     */
    public void loadData() {
        showWaiting();
        DateTime time = DateTime.parse(txtDate.getText().toString());
        ShipmentsDataReqModel reqModel = new ShipmentsDataReqModel();
        reqModel.collectDate = time;
        if (timeType == 1) {
            reqModel.dateType = "DAY";
        } else {
            reqModel.dateType = "MONTH";
        }
        reqModel.siteId = siteId;
        presenter.requestSignData(reqModel);
    }

    public void viewOnClick(View v) {
        int id = v.getId();
        switch (id) {
            // Steps back one day or month with no lower bound.
            case R.id.img_pre:
                selectedDate = DateTime.parse(txtDate.getText().toString());
                if (timeType == 1) {
                    selectedDate = selectedDate.minusDays(1);
                    txtDate.setText(selectedDate.toString("YYYY-MM-dd"));
                } else {
                    selectedDate = selectedDate.minusMonths(1);
                    txtDate.setText(selectedDate.toString("YYYY-MM"));
                }
                loadData();
                break;
            case R.id.img_next:
                // Forward stops at the day or month of today. Day mode compares formatted strings,
                // and month mode asks FormatUtils.isMonthOnOrAfter.
                selectedDate = DateTime.parse(txtDate.getText().toString());
                if (timeType == 1) {
                    String currentDate = selectedDate.toString("YYYY-MM-dd");
                    if (currentDate.equals(today.toString("YYYY-MM-dd"))) {
                        AppUtils.showToast("已选择到最近日期~");
                        break;
                    }
                    selectedDate = selectedDate.plusDays(1);
                    txtDate.setText(selectedDate.toString("YYYY-MM-dd"));
                    loadData();
                } else {
                    if (FormatUtils.isMonthOnOrAfter(selectedDate, today)) {
                        AppUtils.showToast("已选择到最近月份~");
                        break;
                    }
                    selectedDate = selectedDate.plusMonths(1);
                    txtDate.setText(selectedDate.toString("YYYY-MM"));
                    loadData();
                }
                break;
            case R.id.txt_date:
                selectedDate = DateTime.parse(txtDate.getText().toString());
                // The day picker blocks later dates twice: setMaxDate caps the widget at the end
                // of today, and onDateSet rejects any choice after now with a toast.
                if (timeType == 1) {
                    DatePickerDialog datePickerDialog = new CompatDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            // DatePicker months are 0-based, so 1 is added before building the
                            // date string; the initial month passed in subtracts 1 for the same
                            // reason.
                            month = month + 1;
                            selectedDate = DateTime.parse(year + "-" + month + "-" + dayOfMonth);
                            if (selectedDate.getMillis() > FormatUtils.now().getMillis()) {
                                AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                                return;
                            }
                            txtDate.setText(selectedDate.toString("YYYY-MM-dd"));
                            loadData();
                        }
                    }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
                    DatePicker mDatePicker = datePickerDialog.getDatePicker();
                    mDatePicker.setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());
                    datePickerDialog.show();
                } else {
                    new MonthPickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            month = month + 1;
                            selectedDate = DateTime.parse(year + "-" + month);
                            txtDate.setText(selectedDate.toString("YYYY-MM"));
                            loadData();
                        }
                    }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth()
                    ).show();
                }
                break;
            case R.id.button:
                // Opens the sub-site pie chart for the period and mode currently shown.
                SecondSitePieChartActivity.start(3, txtDate.getText().toString(), timeType);
                break;
            case R.id.img_detail:
                openDetail();
                break;
        }
    }

    /**
     * Passes the full dataList of the last successful load, not the seven-entry slice the chart
     * shows; with nothing loaded it only logs.
     */
    public void openDetail() {
        if (signData != null && signData.dataList != null) {
            BarChartHorizonalActivity.launch(signData.dataList, timeType, 0);
        } else {
            LogUtil.logInfo("签收件量", "mUIBean.sendDetail is null");
        }
    }
}
