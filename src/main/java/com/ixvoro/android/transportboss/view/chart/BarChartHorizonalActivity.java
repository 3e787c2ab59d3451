/*
 * Shows a bar chart of counts per date in landscape, with the data passed in a bundle. launch
 * serialises the list to JSON together with a date type and an integer-format flag, then navigates
 * to the activity by its route path. initData reads those values back, parses the list and calls
 * renderChart. renderChart styles the chart and its axes, builds one bar per item labelled by its
 * date, and pads short lists to 20 bars. While resumed, the activity listens for orientation
 * changes and closes itself when the state turns back to 1 from a different reported state.
 */
package com.ixvoro.android.transportboss.view.chart;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.model.response.ItemModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.OrientationManager;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.fasterxml.jackson.core.type.TypeReference;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BarChartHorizonalActivity extends BaseActivity implements OrientationManager.OrientationListener {

    /**
     * MAX_VALUE means no orientation has been reported yet, so the first callback can never close
     * the page.
     */
    private int lastState = Integer.MAX_VALUE;
    /**
     * Static, so it holds the value from the most recent initData call, shared across instances.
     * It is passed to DecimalFormatter for both the axis labels and the bar value labels.
     */
    private static int intMode;

    BarChart barChart;

    /**
     * A value of 1 labels bars as MM/dd, and any other value as yy/MM.
     */
    private int dateType;

    Toolbar toolbar;

    private ListAxisFormatter labelFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bar_chart);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        barChart = (BarChart) findViewById(R.id.bar_chart);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logInfo("图表横屏", "pause");
        // The listener is registered in onResume and removed here, so orientation callbacks only
        // arrive while the activity is resumed.
        OrientationManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logInfo("图表横屏", "resume");
        OrientationManager.getInstance().addListener(this);
    }

    @Override
    public void onOrientationChanged(int state) {
        // 从横屏转回竖屏时关闭页面
        if (1 == state && lastState != state && lastState != Integer.MAX_VALUE) {
            finish();
        }
        lastState = state;
    }

    private void renderChart(List<ItemModel> datas) {
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // enable touch gestures
        barChart.setTouchEnabled(true);
        barChart.setPinchZoom(false);

        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDrawGridBackground(false);
        barChart.animateXY(1500, 1500);

        barChart.setDragEnabled(true);
        barChart.setPinchZoom(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setNoDataText("暂无数据");
        barChart.setDescription(null);
        // The chart starts zoomed 2.5 times on x. With scaling disabled and dragging enabled, the
        // user scrolls across the bars instead of zooming.
        barChart.setScaleMinima(2.5f, 1f);

        int axisColor = Color.parseColor("#ffffff");

        labelFormatter = new ListAxisFormatter();

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(axisColor);
        xAxis.setAxisLineColor(axisColor);
        xAxis.setDrawGridLines(false);

        xAxis.setValueFormatter(labelFormatter);
        // A granularity of 1 keeps axis labels on whole x positions, and those positions are the
        // indices into the label list.
        xAxis.setGranularity(1);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#f27e73"));
        leftAxis.setGridLineWidth(1f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(20);
        leftAxis.setTextColor(axisColor);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new DecimalFormatter(intMode));

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setEnabled(false);
        Legend mLegend = barChart.getLegend();
        mLegend.setEnabled(false);

        if (!FormatUtils.isEmpty(datas)) {

            List<BarEntry> barEntries = new LinkedList<>();

            List<String> dates = new LinkedList<>();

            for (int i = 0; i < datas.size(); i++) {
                // The x value is the list index i, which is what lets labelFormatter map position
                // i to dates.get(i).
                barEntries.add(new BarEntry(i, datas.get(i).num.floatValue()));

                if (dateType == 1) {
                    dates.add(datas.get(i).collectDate.toString("MM/dd"));
                } else {
                    dates.add(datas.get(i).collectDate.toString("yy/MM"));
                }


            }

            // 不足 20 条时补空柱，保持柱宽一致
            if (dates.size() < 20) {
                for (int i = dates.size(); i < 20; i++) {
                    barEntries.add(new BarEntry(i, 0f));
                    dates.add("");
                }

            }
            labelFormatter.setLabels(dates);


            DataSet<BarEntry> barDataSet = new BarDataSet(barEntries, "");

            barDataSet.setColor(Color.parseColor("#ffffff"));

            List dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            BarData barData = new BarData(dataSets);

            barData.setValueTextSize(10f);
            barData.setValueTextColor(Color.parseColor("#ffffff"));
            barData.setValueFormatter(new DecimalFormatter(intMode));

            // The width is in x-axis units, so each bar fills a fifth of the gap between adjacent
            // positions.
            barData.setBarWidth(0.2f);

            barChart.setData(barData);

            barChart.getData().setHighlightEnabled(false);

            // When the list is empty, setData is never called and the chart shows its no-data
            // text.
            barChart.postInvalidateDelayed(0);
        }
    }

    public static void launch(List<ItemModel> data, int dateType, int isInt) {
        // A null list returns without navigating, but an empty list still opens the page.
        if (data == null) return;

        Bundle bundle = new Bundle();
        // These keys must match the ones initData reads.
        bundle.putString("LIST_JSON", JsonUtils.toJson(data));
        bundle.putInt("DATE_TYPE", dateType);
        bundle.putInt("IS_INT", isInt);

        BestRoute.build("/chart/barChartHorizonalActivity").withExtras(bundle).navigate();

    }

    @Override
    public void initData(Bundle bundle) {
        // With no bundle, renderChart is never called and the chart stays in its XML default
        // state.
        if (bundle == null) return;

        String listJson = null;
        List<ItemModel> itemModelList = null;

        if (bundle.containsKey("LIST_JSON")) {
            listJson = bundle.getString("LIST_JSON");
        }

        if (bundle.containsKey("DATE_TYPE")) {
            dateType = bundle.getInt("DATE_TYPE");
        }

        if (bundle.containsKey("IS_INT")) {
            intMode = bundle.getInt("IS_INT");
        }

        itemModelList = JsonUtils.fromJson(listJson, new TypeReference<List<ItemModel>>() {
        });
        renderChart(itemModelList);
    }
}
