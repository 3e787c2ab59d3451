/*
 * Shows how a balance total splits across sites for one selected day or month, as a pie chart plus
 * a list of site name, money and percent. A "querySo" JSON extra supplies the starting date and
 * dateType. The previous/next arrows and the date picker change selectedDate and call refresh.
 * That leads to requestData, FinancialApi.getBalanceBillPercent and onDataLoaded, which replaces
 * percentList and redraws the chart and list. Tapping a slice shows that site's figures next to a
 * color swatch. Tapping a list row opens FinancialActivity, filtered to that site and period.
 * onCreate must create financialApi and run initViews before initQuery, which writes dateText and
 * starts the first request.
 */
package com.ixvoro.android.transportboss.view.financial;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.FinancialApi;
import com.ixvoro.android.transportboss.model.request.FinancialSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.financial.BalanceDetailBillPercent;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import org.joda.time.DateTime;

public class FinancialSubSiteActivity extends BaseActivity {
    private ImageView prevButton, nextButton;
    private TextView dateText;
    private PieChart pieChart;
    private TextView centerText;
    private View colorView;
    private RecyclerView recyclerView;
    /**
     * The period currently shown; only its day or month part matters, depending on dateType.
     */
    private DateTime selectedDate;
    /**
     * Upper bound for the next arrow, captured once in initQuery.
     */
    private DateTime maxDate;
    private String dateType;

    private SitePercentAdapter adapter;
    private List<BalanceDetailBillPercent> percentList = new ArrayList<>();
    /**
     * Holds one color per pie slice, in slice order. Since slices are built from percentList
     * indexes starting at 0, index i here matches row i of percentList.
     */
    private LinkedList<Integer> sliceColors;
    private FinancialApi financialApi;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == prevButton.getId()) {
                showPrevious();
            } else if (view.getId() == nextButton.getId()) {
                showNext();
            } else if (view.getId() == dateText.getId()) {
                showDatePicker();
            }
        }
    };

    /**
     * There is no lower bound on going back. A dateType other than "DAY" or "MONTH" makes the
     * arrow do nothing.
     */
    private void showPrevious() {
        switch (dateType) {
            case "DAY":
                selectedDate = selectedDate.minusDays(1);
                dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                refresh();
                break;
            case "MONTH":
                selectedDate = selectedDate.minusMonths(1);
                dateText.setText(selectedDate.toString("yyyy-MM"));
                refresh();
                break;
        }
    }


    /**
     * The extra must hold a FinancialSo JSON with collectDate and dateType set, since both are
     * used right away. Any dateType other than "DAY" is displayed as a month.
     */
    private void initQuery() {
        String querySo = getIntent().getStringExtra("querySo");
        FinancialSo financialSo = JsonUtils.fromJson(querySo, FinancialSo.class);
        selectedDate = financialSo.collectDate;
        dateType = financialSo.dateType;
        maxDate = FormatUtils.now();
        if (dateType.equals("DAY")) {
            dateText.setText(selectedDate.toString("YYYY-MM-dd"));
        } else {
            dateText.setText(selectedDate.toString("YYYY-MM"));
        }
        requestData();
    }

    private void showNext() {
        switch (dateType) {
            case "DAY":
                // The day is re-read from the displayed text rather than from selectedDate, which
                // resets it to the start of that day. The arrow refuses to move once the shown
                // day's string equals maxDate's day string.
                selectedDate = DateTime.parse(dateText.getText().toString());
                if (selectedDate.toString("YYYY-MM-dd").equals(maxDate.toString("YYYY-MM-dd"))) {
                    AppUtils.showToast("\u5df2\u9009\u62e9\u5230\u6700\u8fd1\u65e5\u671f~");
                } else {
                    selectedDate = selectedDate.plusDays(1);
                    dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                    refresh();
                }
                break;
            case "MONTH":
                // When FormatUtils.isMonthOnOrAfter returns true for the selected and max dates,
                // only a toast is shown and selectedDate stays unchanged.
                if (FormatUtils.isMonthOnOrAfter(selectedDate, maxDate)) {
                    AppUtils.showToast("\u5df2\u9009\u62e9\u5230\u6700\u8fd1\u6708\u4efd~");
                } else {
                    selectedDate = selectedDate.plusMonths(1);
                    dateText.setText(selectedDate.toString("yyyy-MM"));
                    refresh();
                }
                break;
        }
    }

    /**
     * Clears any previous data and fixes the chart's look. setUsePercentValues makes slice labels
     * show each entry's share of the entry total, which PercentFormatter then formats. Entry
     * labels and the center text are turned off; the site details are shown in separate views
     * instead.
     */
    private void setupChart() {
        pieChart.clear();
        pieChart.setUsePercentValues(true);
        pieChart.setExtraOffsets(0, 0, 0, 0);
        pieChart.setDrawCenterText(false);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.animateXY(1500, 1500);
        pieChart.setDrawEntryLabels(false);
        // A fully transparent hole color lets the layout behind show through the donut center.
        pieChart.setHoleColor(Color.parseColor("#00FFFFFF"));
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDescription(null);
        pieChart.setNoDataText("\u6682\u65e0\u6570\u636e");
        Legend legend = pieChart.getLegend();
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setXEntrySpace(7);
        legend.setYEntrySpace(0);
        legend.setYOffset(0f);
        legend.setTextColor(Color.WHITE);
        pieChart.setTouchEnabled(true);
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // updateChart stores each entry's row index in the entry data, so this cast
                // recovers the percentList position of the tapped slice.
                int index = (int) e.getData();
                showSiteDetail(index);
            }

            @Override
            public void onNothingSelected() {
                //nothing
            }
        });
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.cp_subsite_toolbar);
        toolbar.setTitle("\u627f\u5305\u533a\u8d22\u52a1\u8be6\u60c5");
        setSupportActionBar(toolbar);

        // Show back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prevButton = findViewById(R.id.cp_prev_button);
        dateText = findViewById(R.id.cp_date_text);
        nextButton = findViewById(R.id.cp_next_button);
        pieChart = findViewById(R.id.cp_pie_chart);
        centerText = findViewById(R.id.cp_center_text);
        recyclerView = findViewById(R.id.cp_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SitePercentAdapter();
        recyclerView.setAdapter(adapter);
        colorView = findViewById(R.id.cp_bg_color_view);

        prevButton.setOnClickListener(clickListener);
        dateText.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        setupChart();
    }

    /**
     * On failure the previous list and chart stay on screen, and only the server message is shown.
     */
    private void onDataLoaded(BaseResModel<BalanceDetailBillPercent> result) {
        hideWaiting();
        if (!result.isSuccess) {
            AppUtils.showToast(result.serverMessage);
            return;
        }
        percentList = result.responseDataList;
        // A null list becomes an empty list so the adapter's getItemCount still works. The raw,
        // possibly null, list goes to updateChart, which clears the chart for null.
        if (percentList == null) {
            percentList = new ArrayList<>();
        }
        updateChart(result.responseDataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends only date and dateType, with no site id. Each response is handled in onDataLoaded,
     * which also hides the waiting indicator.
     */
    private void requestData() {
        showWaiting();
        FinancialSo so = new FinancialSo();
        so.collectDate = selectedDate;
        so.dateType = dateType;
        financialApi.getBalanceBillPercent(so, model -> {
            onDataLoaded(model);
        });
    }

    private void showDatePicker() {
        if (dateType.equals("DAY")) {
            // The picker's month is zero-based, so it is shifted by 1 when building the date
            // string, and the initial month is shifted back by 1 when opening.
            DatePickerDialog dialog = new CompatDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int dayOfMonth) {
                    selectedDate = DateTime.parse((year) + "-" + (month + 1) + "-" + dayOfMonth);
                    // A day later than now is rejected with a toast. Picking the day already shown
                    // causes no reload.
                    if (selectedDate.getMillis() > FormatUtils.now().getMillis()) {
                        AppUtils.showToast("\u6700\u5927\u67e5\u8be2\u65e5\u671f\u4e0d\u80fd\u8d85\u8fc7" + FormatUtils.now().toString("yyyy-MM-dd"));
                        return;
                    }
                    if (!dateText.getText().toString().equals(selectedDate.toString(
                            "YYYY-MM-dd"))) {
                        dateText.setText(selectedDate.toString("YYYY-MM-dd"));
                        refresh();
                    }
                }
            }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate
                    .getDayOfMonth());
            DatePicker picker = dialog.getDatePicker();
            // Limits the picker to the last millisecond of the current day, so today stays
            // selectable.
            picker.setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());
            dialog.show();
        } else {
            // The month branch has no future check and reloads on every confirmation, even when
            // the month is unchanged.
            MonthPickerDialog monthPickerDialog = new MonthPickerDialog(context, R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int dayOfMonth) {
                    selectedDate = DateTime.parse((year) + "-" + (month + 1) + "-" + dayOfMonth);
                    dateText.setText(selectedDate.toString("yyyy-MM"));
                    refresh();
                }
            }, selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
            monthPickerDialog.show();
        }
    }

    /**
     * Builds one slice per row in list order, colored from ChartColors and tagged with its row
     * index. Any path that returns early leaves sliceColors empty.
     */
    private void updateChart(List<BalanceDetailBillPercent> data) {
        centerText.setText("");
        List<PieEntry> entries = new LinkedList<>();
        sliceColors = new LinkedList<>();
        if (data == null) {
            pieChart.clear();
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            //占比不超过0.001时停止添加后续选项
            BalanceDetailBillPercent itemData = data.get(i);
            // The loop stops at the first row whose percent is 0.001 or less, so every later row
            // gets no slice, even a larger one.
            if (itemData.percent <= 0.001) {
                break;
            }
            PieEntry e = new PieEntry((itemData.percent.floatValue()), itemData.siteName);
            e.setData(i);
            entries.add(e);
            //设置颜色
            int[] colors = ChartColors.colors;
            // Colors cycle through the palette. For example, with a palette of 10 colors, row 12
            // uses colors[2].
            int color = colors[i % colors.length];
            sliceColors.add(color);
        }
        // When nothing passes the threshold, the chart is cleared and the color swatch is hidden.
        if (entries.size() == 0) {
            AppUtils.showToast("\u65e0\u53ef\u7edf\u8ba1\u7684\u6570\u636e~~");
            pieChart.clear();
            colorView.setVisibility(View.GONE);
            return;
        }
        PieDataSet set = new PieDataSet(entries, "");
        // The selection shift depends only on the last slice's value. For example, if the last
        // slice is 0.3, it exceeds 0.25 and the shift is 1.2; if it is 0.1, the shift is 0.
        set.setSelectionShift(explodeOffset(entries.get(entries.size() - 1).getY()));
        set.setSliceSpace(3f);
        set.setColors(sliceColors);
        PieData d = new PieData(set);
        d.setValueFormatter(new PercentFormatter());
        d.setValueTextSize(14f);
        d.setValueTextColor(Color.WHITE);
        d.setValueFormatter(new PercentFormatter());
        pieChart.setData(d);
        // Drops any old highlight before redrawing. Row 0's details are then shown because it
        // always owns the first slice.
        pieChart.highlightValues(null);
        pieChart.invalidate();
        if (percentList.size() > 0) {
            showSiteDetail(0);
        }
    }

    /**
     * pos indexes both percentList and sliceColors, so it must belong to a row that received a
     * slice. For example, a percent of 0.1234 is shown as "12.34%".
     */
    private void showSiteDetail(int pos) {
        BalanceDetailBillPercent percentItem = percentList.get(pos);
        centerText.setText(String.format("%s %.2f (%.2f%%)", percentItem.siteName, percentItem
                        .totalMoney,
                percentItem.percent * 100));
        colorView.setBackgroundColor(sliceColors.get(pos));
        colorView.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the chart and list for the current selectedDate and dateType.
     */
    public void refresh() {
        requestData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        financialApi = new FinancialApi();
        setContentView(R.layout.subsite_activity);

        initViews();
        initQuery();
    }

    /**
     * Gives a 1.2 selection shift for a value above 0.25, otherwise 0.
     */
    private float explodeOffset(float v) {
        if (v > 0.25) {
            return 1.2f;
        } else {
            return 0f;
        }
    }

    /**
     * Left empty; setup happens in onCreate.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Reads the outer percentList field directly, so reassigning that field followed by
     * notifyDataSetChanged is enough to show new rows.
     */
    class SitePercentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater inflater = LayoutInflater.from(context);
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the adapter position written in onBindViewHolder.
                int pos = (int) v.getTag();
                BalanceDetailBillPercent model = percentList.get(pos);
                FinancialSo so = new FinancialSo();
                so.collectDate = selectedDate;
                so.siteId = model.siteId;
                so.siteName = model.siteName;
                so.dateType = dateType;
                // Passes the site, date and dateType as a JSON "query" extra. FinancialActivity
                // then shows only the tab that matches dateType.
                String sSo = JsonUtils.toJson(so);
                Intent intent = new Intent(context, FinancialActivity.class);
                intent.putExtra("query", sSo);
                startActivity(intent);
            }
        };

        @Override
        public int getItemCount() {
            return percentList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            BalanceDetailBillPercent model = percentList.get(position);
            TextView siteName, siteTotalMoney, sitePercent;
            siteName = view.findViewById(R.id.sy_site_name_text);
            siteTotalMoney = view.findViewById(R.id.sy_site_total_money_text);
            sitePercent = view.findViewById(R.id.sy_site_percent_text);
            siteName.setText(model.siteName);
            siteTotalMoney.setText(FormatUtils.formatDecimal(model.totalMoney, 2));
            sitePercent.setText(FormatUtils.formatDecimal(model.percent * 100, 2) + "%");
            // The tag is rewritten on every bind because recycled item views carry an older
            // position.
            view.setOnClickListener(itemClickListener);
            view.setTag(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.subsite_percent_item, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is used. Child views are
            // looked up again on each bind.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            return holder;
        }
    }

}
