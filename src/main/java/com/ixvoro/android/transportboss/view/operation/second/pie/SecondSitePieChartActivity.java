/*
 * Pie-chart screen showing how one figure, shipped, arrived or signed volume as chosen by
 * dataType, splits across sub-sites for one day or one month. start packs the data type, date
 * string and date type into a bundle. initData reads them back and calls loadData, which builds a
 * SecondReqModel from dateType, dataType and the date shown in dateText and hands it to the
 * presenter. The presenter answers with showData or showError. showData fills the summary, the
 * pie, the list adapter and the detail line for the first site. Date buttons and pickers move
 * selectedDate, rewrite dateText and reload, while tapping a slice or a row shows or opens that
 * site.
 */
package com.ixvoro.android.transportboss.view.operation.second.pie;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.model.request.SecondReqModel;
import com.ixvoro.android.transportboss.model.response.SecondResModel;
import com.ixvoro.android.transportboss.model.response.SonSiteWeiModel;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.operation.arrive.ArriveChartActivity;
import com.ixvoro.android.transportboss.view.operation.send.SendChartActivity;
import com.ixvoro.android.transportboss.view.operation.sign.SignChartActivity;
import com.ixvoro.android.transportboss.view.operation.chart.ChartColors;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.LinkedList;
import java.util.List;

import com.github.mikephil.charting.formatter.PercentFormatter;

import org.joda.time.DateTime;

public class SecondSitePieChartActivity extends BaseActivity implements SecondSitePieView {
    Toolbar toolbar;
    ImageView prevButton;
    TextView dateText;
    ImageView nextButton;
    TextView summaryText;
    PieChart pieChart;
    RecyclerView siteList;
    Button tabButton;
    View colorView;
    TextView selectedSiteText;

    /**
     * Package-private so SecondSitePieAdapter can read it when formatting amounts; any value other
     * than 1 to 3 leaves the title, summary and request type unset.
     */
    int dataType = 0;//1 出货量，2 到件量，3 签收件量
    private int dateType = 0;//1 day,2 month
    /**
     * Moved by the date controls; initData must set it before any date control is used, since
     * those handlers dereference it.
     */
    private DateTime selectedDate;
    /**
     * Taken once in initChart and not refreshed, it caps how far the next button can go.
     */
    private DateTime latestDate;
    private SecondReqModel requestModel;
    private SecondSitePiePresenter presenter;
    /**
     * Last response, kept so a tapped slice's index can be mapped back to its site.
     */
    private SecondResModel responseModel;
    private SecondSitePieAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_site_pie_chart);
        toolbar = findViewById(R.id.tool_bar);
        prevButton = findViewById(R.id.prev_date_button);
        dateText = findViewById(R.id.date_text);
        nextButton = findViewById(R.id.next_date_button);
        summaryText = findViewById(R.id.summary_text);
        pieChart = findViewById(R.id.pie_chart);
        siteList = findViewById(R.id.list_view);
        tabButton = findViewById(R.id.tab_button);
        colorView = findViewById(R.id.color_view);
        selectedSiteText = findViewById(R.id.site_text);
        // All four views route to onClick, which switches on the view id.
        setClickListeners(new int[]{R.id.tab_button, R.id.prev_date_button, R.id.next_date_button, R.id.date_text});
        presenter = new SecondSitePiePresenterImpl(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initChart();
    }

    private void initChart() {
        requestModel = new SecondReqModel();
        latestDate = FormatUtils.now();
        tabButton.setSelected(true);
        pieChart.clear();
        // Slices are drawn as shares of the total, and PercentFormatter below prints those shares
        // with a percent sign.
        pieChart.setUsePercentValues(true);
        pieChart.setExtraOffsets(0, 0, 0, 0);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        // Slices sweep in over 1.5 seconds on both axes when data is drawn.
        pieChart.animateXY(1500, 1500);
        pieChart.setDrawEntryLabels(false);
        // Fully transparent hole, so the background shows through the ring.
        pieChart.setHoleColor(Color.parseColor("#00FFFFFF"));
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDescription(null);
        pieChart.setNoDataText("暂无数据");
        Legend piLegend = pieChart.getLegend();
        piLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        piLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        piLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        piLegend.setXEntrySpace(7);
        piLegend.setYEntrySpace(0);
        piLegend.setYOffset(0);
        piLegend.setTextColor(Color.WHITE);
        pieChart.setTouchEnabled(true);
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
                // The entry's data is unboxed to int and used as a position in
                // responseModel.dataList. showData hands each entry its loop index i.
                SonSiteWeiModel model = responseModel.dataList.get((int) e.getData());
                showSiteDetail(model);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        siteList.setLayoutManager(layoutManager);
        // The adapter casts this activity back from its Context so it can call openDetail.
        this.adapter = new SecondSitePieAdapter(this);
        siteList.setAdapter(adapter);
    }

    private void setClickListeners(int[] buttonIds) {
        for (int id : buttonIds) {
            this.findViewById(id).setOnClickListener(this::onClick);
        }
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.prev_date_button:
                // Day mode steps one day and month mode one month; any other dateType only
                // reloads.
                if (dateType == 1) {
                    selectedDate = selectedDate.minusDays(1);
                    this.dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                } else if (dateType == 2) {
                    selectedDate = selectedDate.minusMonths(1);
                    this.dateText.setText(selectedDate.toString("yyyy-MM"));
                }
                loadData();
                break;
            case R.id.next_date_button:
                if (dateType == 1) {
                    // Dates are compared as yyyy-MM-dd text, so time of day is ignored; on the
                    // latest day the step is refused and nothing reloads.
                    if (selectedDate.toString("yyyy-MM-dd").equals(latestDate.toString("yyyy-MM-dd"))) {
                        AppUtils.showToast("最新数据只能查询到：" + latestDate.toString("yyyy-MM-dd"));
                        return;
                    }
                    selectedDate = selectedDate.plusDays(1);
                    this.dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                } else if (dateType == 2) {
                    // The month step is refused when FormatUtils.isMonthOnOrAfter returns true for
                    // selectedDate against latestDate.
                    if (FormatUtils.isMonthOnOrAfter(selectedDate, latestDate)) {
                        AppUtils.showToast("最新数据只能查询到：" + latestDate.toString("yyyy-MM"));
                        return;
                    }
                    selectedDate = selectedDate.plusMonths(1);
                    this.dateText.setText(selectedDate.toString("yyyy-MM"));
                }
                loadData();
                break;
            case R.id.date_text:
                //选择日期
                if (dateType == 1) {
                    {
                        DatePickerDialog dialog = new CompatDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // The picker's month is zero-based, hence the +1: a pick of month
                                // 0 becomes month 1 in the parsed text.
                                DateTime dateTime = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                                // A pick later than now is rejected with a toast and leaves the
                                // date unchanged.
                                if (dateTime.getMillis() > FormatUtils.now().getMillis()) {
                                    AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                                    return;
                                }
                                selectedDate = dateTime;
                                SecondSitePieChartActivity.this.dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                                loadData();
                            }
                        }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
                        // Caps the picker at the last millisecond of today, taken from now() with
                        // the time-of-day field at its maximum.
                        dialog.getDatePicker().setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());
                        dialog.show();
                    }
                } else if (dateType == 2) {
                    {
                        MonthPickerDialog monthDialog = new MonthPickerDialog(this, R.style.MonthPickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // A month pick resets to the first day at midnight, so later month
                                // steps start from day 1.
                                selectedDate = new DateTime(year, month + 1, 1, 0, 0);
                                SecondSitePieChartActivity.this.dateText.setText(selectedDate.toString("yyyy-MM"));
                                loadData();
                            }
                        }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
                        monthDialog.show();
                    }
                }
                // Runs as soon as the dialog is shown, before the user picks, so the current date
                // reloads; a pick then reloads again through onDateSet.
                loadData();
                break;
        }
    }

    /**
     * Opens this screen through the route path. The three keys must match those read in initData,
     * and collectDate must be text that DateTime.parse accepts, since initData and loadData parse
     * it.
     */
    public static void start(int dataType, String collectDate, int dateType) {
        Bundle bundle = new Bundle();
        bundle.putInt("second_site_data_type", dataType);
        bundle.putString("second_site_selected_date_key", collectDate);
        bundle.putInt("second_site_date_type", dateType);
        BestRoute.build("/operation/secondSitePieChartActivity").withExtras(bundle).navigate();
    }

    @Override
    public void initData(Bundle bundle) {
        // Without extras the screen stays unloaded and selectedDate stays null.
        if (bundle == null) return;
        dateType = bundle.getInt("second_site_date_type");
        // dateText is the source that loadData parses, so it is set before the first load.
        dateText.setText(bundle.getString("second_site_selected_date_key"));
        dataType = bundle.getInt("second_site_data_type");
        selectedDate = DateTime.parse(bundle.getString("second_site_selected_date_key"));
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_second_site_pie_chart, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The sort item is consumed here with no further action.
        if (item.getItemId() == R.id.action_sort) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page name to PageTracker each time the screen returns to the foreground.
        PageTracker.logMessage("承包区详情");
    }

    @Override
    public void showError(String message) {
        this.hideWaiting();
        AppUtils.showToast(message);
    }

    @Override
    public void showData(SecondResModel responseModel) {
        this.hideWaiting();
        // Clears the previous detail line; showSiteDetail refills it below only if a slice was
        // built.
        selectedSiteText.setText("");
        this.responseModel = responseModel;
        switch (dataType) {
            case 1://出货量
                // num is divided by 1000 and shown with 3 decimals in tonnes, e.g. 2500 gives
                // 2.500; sign counts show num as a whole number.
                summaryText.setText("出货量 " + FormatUtils.formatDecimal(responseModel.num.doubleValue() / 1000d, 3) + "吨");
                toolbar.setTitle("承包区出货量详情");
                break;
            case 2://到件量
                summaryText.setText("到件量 " + FormatUtils.formatDecimal(responseModel.num.doubleValue() / 1000d, 3) + "吨");
                toolbar.setTitle("承包区到件量详情");
                break;
            case 3://签收件量
                summaryText.setText("签收件量 " + responseModel.num.intValue() + "票");
                toolbar.setTitle("承包区签收件量详情");
                break;
        }
        List<PieEntry> entries = new LinkedList<>();
        List<Integer> colors = new LinkedList<>();
        // Builds one slice per site in list order, stamping each with its list index and a palette
        // colour that cycles, so with a palette of n colours site n reuses colour 0.
        for (int i = 0; i < responseModel.dataList.size(); i++) {
            SonSiteWeiModel itemUIBean = responseModel.dataList.get(i);
            // Stops at the first site at or below 0.001 percent, so that site and every site after
            // it get no slice and no colour here.
            if (itemUIBean.percent <= 0.001)
                break;
            PieEntry entry = new PieEntry(itemUIBean.percent.floatValue(), itemUIBean.siteName);
            // Boxed to Integer and read back as a list position in onValueSelected.
            entry.setData(i);
            entries.add(entry);
            itemUIBean.color = ChartColors.colors[i % ChartColors.colors.length];
            colors.add(itemUIBean.color);
            LogUtil.logInfo("SecondSitePieChartActivity", "itemUIBean.percent  " + itemUIBean.percent);
        }
        // When no slice is built, the chart and list are emptied and the detail line stays blank.
        if (entries.size() == 0) {
            AppUtils.showToast("暂无数据~~");
            pieChart.clear();
            adapter.setSites(new LinkedList<>());
            return;
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        // The tap shift depends on the last slice's value: above 0.25 it is 1.2, otherwise 0, e.g.
        // 0.3 gives 1.2 and 0.2 gives 0.
        dataSet.setSelectionShift(explodeOffset(entries.get(entries.size() - 1).getY()));
        dataSet.setSliceSpace(3);
        dataSet.setColors(colors);
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(14);
        pieData.setValueTextColor(Color.WHITE);
        pieData.setValueFormatter(new PercentFormatter());
        pieChart.setData(pieData);
        // Drops any highlight left from the previous data.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        // The list gets the full dataList, including any sites that got no slice.
        adapter.setSites(responseModel.dataList);
        if (responseModel.dataList.size() > 0) {
            showSiteDetail(responseModel.dataList.get(0));
        }
    }

    private float explodeOffset(float percent) {
        if (percent > 0.25) {
            return 1.2f;
        }
        return 0.0f;
    }

    private void showSiteDetail(SonSiteWeiModel siteModel) {
        // Percent is shown as stored, without the 2-decimal formatting the list uses.
        selectedSiteText.setText(siteModel.siteName + " " + amountText(dataType, siteModel) + " ( " + siteModel.percent + "% )");
        // Uses the colour assigned in showData's slice loop.
        colorView.setBackgroundColor(siteModel.color);
    }

    /**
     * For types 1 and 2 the amount is num / 1000 with 3 decimals, e.g. 1500 gives 1.500; type 3,
     * sign counts, shows a whole count.
     */
    static String amountText(int dataType, SonSiteWeiModel siteModel) {
        return dataType == 3 ? String.valueOf(siteModel.num.intValue()) : FormatUtils.formatDecimal(siteModel.num.doubleValue() / 1000.0, 3);
    }

    /**
     * Called from a list row tap. It opens the chart screen for the current data type with the
     * site id and the shown date text, and does nothing for other data types.
     */
    public void openDetail(Long id) {
        switch (dataType) {
            case 1://出货量
                SendChartActivity.start(id, dateText.getText().toString(), dateType);
                break;
            case 2://到件量
                ArriveChartActivity.start(id, dateText.getText().toString(), dateType);
                break;
            case 3://签收件量
                SignChartActivity.launch(id, dateText.getText().toString(), dateType);
                break;
        }
    }

    public void loadData() {
        // A fresh request each time, so no field from an earlier load carries over.
        requestModel = new SecondReqModel();
        if (dateType == 1) {
            requestModel.dateType = "DAY";
        } else if (dateType == 2) {
            requestModel.dateType = "MONTH";
        }
        switch (dataType) {
            case 1://出货量
                requestModel.type = "SEND";
                break;
            case 2://到件量
                requestModel.type = "ARRIVAL";
                break;
            case 3://签收件量
                requestModel.type = "SIGN";
                break;
        }
        // The request date comes from the displayed text, not selectedDate, so the two must be
        // kept in step.
        requestModel.collectDate = DateTime.parse(dateText.getText().toString());
        // The waiting indicator is hidden again in showData or showError.
        this.showWaiting();
        presenter.requestData(requestModel);
    }
}
