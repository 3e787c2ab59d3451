/*
 * Shows a profit report for the logged-in user's owner site over a period the user picks, as a
 * line chart, three summary totals and a list of income and expense lines. A unit radio group sets
 * the granularity. Changing it rebuilds a second radio group of period buttons, where index 0 is
 * the current period. Every change goes through refresh(), which submits to a DelayedDispatcher
 * that later runs queryReport(). queryReport() turns the choice into a DateRange, calls
 * ProfitCalcApi and passes the result to onReportLoaded(). That stores reportResult, which
 * renderChart(), updateDetailList() and the detail click handler all read.
 */
package com.ixvoro.android.transportboss.view.profitcalc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.api.ProfitCalcApi;
import com.ixvoro.android.transportboss.model.profitcalc.MoneyDetail;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcInfo;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcReportResult;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcReportResultSummary;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitDetailSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.period.DateRange;
import com.ixvoro.android.transportboss.period.PeriodCalculator;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.DelayedDispatcher;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.TextSpinnerAdapter;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 盈利统计报表界面
 * 类名：ProfitReportFragment
 */
public class ProfitReportFragment extends BaseFragment {

    /**
     * Two-level period picker: unitRadioGroup picks the granularity, and periodRadioGroup holds
     * the generated buttons whose tag is the period index passed to PeriodCalculator.
     */
    RadioGroup periodRadioGroup, unitRadioGroup;
    HorizontalScrollView periodScroll;
    Spinner metricSpinner;
    LineChart chart;
    RecyclerView detailList;
    TextView firstSummaryText, secondSummaryText, thirdSummaryText;

    ProfitCalcApi reportApi;
    PeriodCalculator periodCalculator;

    private DetailAdapter detailAdapter;
    private TextSpinnerAdapter<String> metricAdapter;

    /**
     * Last successful report. It stays null until the first load succeeds, so the chart and detail
     * builders must only run after onReportLoaded has set it.
     */
    private ProfitCalcReportResult reportResult;

    // 当前选中的时间周期
    DateRange selectedPeriod;

    /**
     * bindViews must run before setupControls, because setupControls uses the spinner, the radio
     * groups and the scroll view that bindViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profitcalc_report, container, false);

        periodCalculator = new PeriodCalculator();
        reportApi = new ProfitCalcApi();

        bindViews(root);
        setupControls();

        return root;
    }

    /**
     * 查询报表
     */
    private void queryReport() {
        // Both lookups assume each group has a checked button; populatePeriodOptions always checks
        // index 0 when it builds the period buttons.
        RadioButton unitButton = unitRadioGroup.findViewById(unitRadioGroup.getCheckedRadioButtonId());
        RadioButton periodButton = periodRadioGroup.findViewById(periodRadioGroup.getCheckedRadioButtonId());

        // The tag is the offset back from the current period (0 = current, 1 = the one before, and
        // so on), set in populatePeriodOptions.
        int periodIndex = (int) periodButton.getTag();

        // The unit button's text decides which PeriodCalculator range method is used; the same
        // text is compared again in buildChartEntries and sent as summaryType, so all three must
        // agree.
        if (unitButton.getText().equals("\u6708")) {
            // 某月
            selectedPeriod = periodCalculator.getMonthRange(periodIndex);
        } else if (unitButton.getText().equals("\u5468")) {
            // 某周
            selectedPeriod = periodCalculator.getWeekRange(periodIndex);
        } else if (unitButton.getText().equals("\u5e74")) {
            // 某年
            selectedPeriod = periodCalculator.getYearRange(periodIndex);
        }

        // If no branch matched on the first query, selectedPeriod is still null and no request is
        // sent.
        if (selectedPeriod == null) {
            return;
        }

        // 请求数据
        UserModel store = PrefsStore.getInstance().getUserInfo();

        // The query covers the owner site stored in PrefsStore, from the start to the end of the
        // chosen DateRange.
        ProfitDetailSo so = new ProfitDetailSo();
        so.siteId = store.ownerSiteId;
        so.feeStartDate = selectedPeriod.start;
        so.feeEndDate = selectedPeriod.end;
        // （月，年，周）
        so.summaryType = unitButton.getText().toString();

        // showWaiting here is paired with the hideWaiting at the top of onReportLoaded, which runs
        // on success and on failure.
        showWaiting();
        reportApi.listProfitSummaries(so, res -> onReportLoaded(res));
    }

    /**
     * 统计报表刷新回调
     */
    private void onReportLoaded(BaseResModel result) {
        // On failure only the server message is shown; reportResult, the chart and the list keep
        // their previous contents.
        hideWaiting();

        if (!result.isSuccess) {
            ToastUtil.show(getContext(), result.serverMessage);
            return;
        }

        // 刷新统计图
        reportResult = (ProfitCalcReportResult) result.responseData;
        // The chart and the list are rebuilt from the new reportResult. The three summary texts
        // show udf1, udf2 and udf3 to two decimals; udf1 and udf2 also feed the income and expense
        // header totals in updateDetailList.
        renderChart();
        updateDetailList();

        // 渲染汇总金额
        firstSummaryText.setText(FormatUtils.formatDecimal(reportResult.udf1, 2));
        secondSummaryText.setText(FormatUtils.formatDecimal(reportResult.udf2, 2));
        thirdSummaryText.setText(FormatUtils.formatDecimal(reportResult.udf3, 2));
    }

    /**
     * 设置UI控件
     */
    private void setupControls() {

        // The spinner items are plain strings, so each one is shown as is. Their order matters
        // only to the spinner; valueFor matches them by text.
        metricAdapter = new TextSpinnerAdapter<String>(getContext(), false) {
            @Override
            protected String getItemText(String item) {
                return item;
            }
        };
        metricAdapter.setTextSize(14);
        metricAdapter.setItemPadding(16, 8, 16, 8);
        // These three metric labels are the only strings valueFor recognises, mapping them to
        // profitMoney, incomeMoney and expensesMoney.
        metricAdapter.items = Arrays.asList("\u5229\u6da6", "\u6536\u5165", "\u652f\u51fa");
        metricSpinner.setAdapter(metricAdapter);

        // 查询触发器
        queryTrigger = new DelayedDispatcher() {
            @Override
            protected void onDeliver(Object data) {
                queryReport();
            }
        };
        // Each refresh is delivered to queryReport 50 ms after it is submitted, not immediately.
        queryTrigger.setDelayMillis(50);

        // 构建时间段选择器
        populatePeriodOptions(R.id.unit_month_button);

        // The listeners are attached only after populatePeriodOptions has built the first set of
        // period buttons. The first query therefore comes from the resetScroll that
        // populatePeriodOptions posts, not from these listeners.
        metricSpinner.setOnItemSelectedListener(spinnerListener);
        unitRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        periodRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Created in setupControls; refresh() must not be called before that.
     */
    DelayedDispatcher queryTrigger;
    /**
     * Any metric selection triggers a full re-query, not just a redraw from the cached
     * reportResult.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            refresh();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * One listener serves both radio groups and tells them apart by view id.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A unit change only rebuilds the period buttons; the refresh comes later from
            // resetScroll, which populatePeriodOptions posts.
            if (group.getId() == unitRadioGroup.getId()) {
                // 单位变了，需要重新生成二级时间选择器
                populatePeriodOptions(checkedId);
            } else if (group.getId() == periodRadioGroup.getId()) {
                // A null button is ignored, so a callback whose checked id has no matching child
                // does not start a query.
                RadioButton periodRadioButton = group.findViewById(checkedId);
                if (periodRadioButton == null) {
                    return;
                }
                // 刷新统计图
                refresh();
            }
        }
    };

    /**
     * 刷新报表
     */
    public void refresh() {
        // Public entry point for reloading; it only submits to the dispatcher, and queryReport
        // reads the current radio selection when the delivery arrives.
        queryTrigger.submit(null);
    }

    /**
     * 当单位（月，周，年）改变时，重新构建二级时间选择器
     */
    private void populatePeriodOptions(int unitButtonId) {
        // One LayoutParams object is shared by every button added in this call; the weight set in
        // the year branch therefore applies to all the year buttons.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 如果再次选择了周/月/年，需要重新构建二级选择按钮
        periodRadioGroup.removeAllViews();

        // 周，月，年
        int totalCount = 0;

        // Each branch creates buttons for offsets 0..n-1 (9, 12 or 5 of them), using the offset as
        // id and tag. For example, the month branch labels i=3 with the month three months back
        // from now, formatted yyyy.MM.
        if (unitButtonId == R.id.unit_week_button) {
            // 周
            totalCount = 9;
            // 本周及前8周
            for (int i = 0; i < totalCount; i++) {
                RadioButton periodButton = (RadioButton) inflater.inflate(R.layout.view_unit_period_button, null);
                String text = "";
                if (i == 0) {
                    text = "\u672c\u5468";
                    periodButton.setChecked(true);
                } else {
                    text = String.format("\u524d%d\u5468", i);
                }

                // The tag is what queryReport reads; the id is only used to find the checked
                // button inside the group.
                periodButton.setTag(i);// 记录index
                periodButton.setText(text);
                periodButton.setId(i);
                // Inserting at position 0 puts each new, older period before the previous ones, so
                // offset 0 (the current period) ends up at the right end.
                periodRadioGroup.addView(periodButton, 0, params);
            }
        } else if (unitButtonId == R.id.unit_month_button) {
            // 月
            totalCount = 12;
            // 从近12个月开始
            for (int i = 0; i < totalCount; i++) {
                RadioButton periodButton = (RadioButton) inflater.inflate(R.layout.view_unit_period_button, null);
                String text = "";
                if (i == 0) {
                    text = "\u672c\u6708";
                    periodButton.setChecked(true);
                } else {
                    text = FormatUtils.subtractMonths(DateTime.now(), i).toString("yyyy.MM");
                }

                periodButton.setTag(i);
                periodButton.setText(text);
                periodButton.setId(i);
                periodRadioGroup.addView(periodButton, 0, params);
            }
        } else {
            // 年
            totalCount = 5;
            // 近5年 format:yyyy
            for (int i = 0; i < totalCount; i++) {
                RadioButton periodButton = (RadioButton) inflater.inflate(R.layout.view_unit_period_button, null);
                // Only year buttons get weight 1, so with the group's minimum width set to the
                // screen width the five buttons share the row equally.
                params.weight = 1f;
                String text = "";
                if (i == 0) {
                    text = "\u672c\u5e74";
                    periodButton.setChecked(true);
                } else {
                    text = FormatUtils.subtractYears(DateTime.now(), i).toString("yyyy");
                }

                periodButton.setTag(i);
                periodButton.setText(text);
                periodButton.setId(i);
                // After the loop, resetScroll is posted to the scroll view so it runs after the
                // new buttons have been laid out.
                periodRadioGroup.addView(periodButton, 0, params);
            }
        }

        // 时间选项变化之后，刷新ScrollView，并滚动至末尾
        periodScroll.post(() -> resetScroll());
    }

    /**
     * 滚动至最后一项（本周，本月，本年）并刷新报表
     */
    private void resetScroll() {
        // Scrolling fully right shows the current-period button, which the insert order placed
        // last; the refresh that follows queries that period.
        periodScroll.fullScroll(View.FOCUS_RIGHT);
        refresh();
    }

    /**
     * Looks up the views, fixes the period group's minimum width, configures the chart and
     * attaches an empty DetailAdapter. The adapter gets its rows later in updateDetailList.
     */
    private void bindViews(View view) {
        metricSpinner = view.findViewById(R.id.stat_metric_spinner);
        unitRadioGroup = view.findViewById(R.id.stat_interval_unit_radio_group);
        periodRadioGroup = view.findViewById(R.id.stat_inteval_radio_group);
        periodScroll = view.findViewById(R.id.dynamic_id_scrollView);
        chart = view.findViewById(R.id.stat_report_chart);
        detailList = view.findViewById(R.id.stat_detail_list);
        firstSummaryText = view.findViewById(R.id.stat_first_item_summary_text_view);
        secondSummaryText = view.findViewById(R.id.stat_second_summary_text_view);
        thirdSummaryText = view.findViewById(R.id.stat_third_summary_text_view);

        // 最小宽度设为屏幕宽度
        int width = DisplayUtils.getScreenWidth();
        // With a minimum width of the screen width, short rows of period buttons still fill the
        // scroll view instead of leaving a gap.
        periodRadioGroup.setMinimumWidth(width);

        setupChart();

        // 构建RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        detailList.setLayoutManager(layoutManager);
        detailAdapter = new DetailAdapter();
        detailList.setAdapter(detailAdapter);
    }

    /**
     * 设置图表事件，配置样式
     */
    private void setupChart() {
        // Static chart styling. Zooming is off, the legend, description and right axis are hidden,
        // and the X axis is at the bottom without grid lines.
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.setNoDataText("\u6ca1\u6709\u6570\u636e");
        chart.setScaleEnabled(false);
        chart.setDescription(null);
        // 隐藏图例
        chart.getLegend().setEnabled(false);
        // 右边的Y轴不显示
        chart.getAxisRight().setEnabled(false);
        chart.getAxisRight().setDrawAxisLine(false);

        // X轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // 左边的刻度Y轴
        AxisBase axisLeft = chart.getAxisLeft();
        // The formatter overrides DecimalFormatter's output to show whole numbers only, so 1234.6
        // becomes "1235".
        axisLeft.setValueFormatter(new DecimalFormatter(1) {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.format("%.0f", value);
            }
        });
        axisLeft.setGridColor(Color.parseColor("#EEEEEE"));
        axisLeft.setDrawAxisLine(false);
        // Asks for about four left-axis labels; the false flag lets the chart choose nicer values
        // instead of forcing exactly four.
        axisLeft.setLabelCount(4, false);

        // 点击popup窗口
        MarkerView entryView = new ChartMarkerView(getContext(), R.layout.view_chart_entry_tip);
        entryView.setChartView(chart); // For bounds control
        chart.setMarker(entryView); // Set the marker to the chart
    }

    private void renderChart() {
        // The chart is cleared before each redraw, so entries from the previous period never
        // remain.
        chart.clear();

        List<Entry> entries = buildChartEntries();

        // The data set has a single line; the "line1" label is never shown because the legend is
        // disabled.
        LineDataSet dataSet = new LineDataSet(entries, "line1");
        LineData data = new LineData(dataSet);

        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(2.5f);
        int bgColor = getResources().getColor(R.color.text_4);
        dataSet.setColor(bgColor);
        dataSet.setCircleColor(bgColor);
        dataSet.setDrawValues(false);

        chart.setData(data);
        chart.invalidate();
    }

    // 根据选择的：时间区间（周/月/年），指标（收入/支出/利润）构造统计图
    private List<Entry> buildChartEntries() {
        // The point count depends on the unit, not on how many summaries came back. Missing
        // summaries are plotted as 0, and summaries beyond the count are ignored. For example, a
        // 30-day month with 28 summaries plots x=28 and x=29 at 0.
        List<Entry> entries = new ArrayList<>();

        // 指标类型
        String incomeType = metricAdapter.getItem((metricSpinner.getSelectedItemPosition()));
        // 统计区间（周/月/年）
        RadioButton unitRadioButton = unitRadioGroup.findViewById(unitRadioGroup.getCheckedRadioButtonId());
        String intervalUnit = unitRadioButton.getText().toString();

        // Summaries are matched to x positions by list index alone, so summary i is drawn at x=i
        // regardless of any date it holds.
        List<ProfitCalcReportResultSummary> summaries = reportResult.profitSummaryDateDetailVoList;

        // 根据周期来添加数据
        if (intervalUnit.equals("\u5e74")) {
            // 以月为刻度，取12个月
            chart.getXAxis().setValueFormatter(new ListAxisFormatter() {
                // X values are zero-based positions, so position 0 is labelled as month 1 and
                // position 11 as month 12.
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    float val = value;
                    val += 1; // 月份从1开始
                    return String.format("%.0f\u6708", val);
                }
            });

            // A year always plots 12 points, one per month position.
            for (int i = 0; i < 12; i++) {
                double value = 0.0;
                if (i < summaries.size()) {
                    ProfitCalcReportResultSummary rs = summaries.get(i);
                    value = valueFor(incomeType, rs);
                }
                entries.add(new Entry(i, (float) value));
            }

        } else if (intervalUnit.equals("\u6708")) {
            // 以日为刻度，有多少天，则取几个值
            chart.getXAxis().setValueFormatter(new ListAxisFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    float val = value;
                    val += 1;// 天从1开始
                    return String.format("%.0f", val);
                }
            });
            // The number of days comes from the start of the selected range, so the point count
            // follows the month actually queried.
            int days = periodCalculator.daysInMonth(selectedPeriod.start);
            for (int i = 0; i < days; i++) {
                double value = 0.0;
                if (i < summaries.size()) {
                    ProfitCalcReportResultSummary rs = summaries.get(i);
                    value = valueFor(incomeType, rs);
                }
                entries.add(new Entry(i, (float) value));
            }

        } else if (intervalUnit.equals("\u5468")) {
            // 刻度的值为：一/二/三 ... 从周一开始
            chart.getXAxis().setValueFormatter(new ListAxisFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    List<String> days = Arrays.asList("\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94",
                            "\u516d", "\u65e5");
                    // The label list has seven entries and the loop below only creates x values 0
                    // to 6, so the index stays in range.
                    return days.get((int) value);
                }
            });

            // 以天为刻度，取7个值
            for (int i = 0; i < 7; i++) {
                double value = 0.0;
                if (i < summaries.size()) {
                    ProfitCalcReportResultSummary rs = summaries.get(i);
                    value = valueFor(incomeType, rs);
                }
                entries.add(new Entry(i, (float) value));
            }
        }

        return entries;
    }

    /**
     * 获取指标对应的数值
     */
    private double valueFor(String incomeType, ProfitCalcReportResultSummary s) {
        // The metric label is matched to one of the summary's three amounts.
        if (incomeType.equals("\u6536\u5165")) {
            return s.incomeMoney;
        } else if (incomeType.equals("\u652f\u51fa")) {
            return s.expensesMoney;
        } else if (incomeType.equals("\u5229\u6da6")) {
            return s.profitMoney;
        }
        // Any unrecognised label plots 0.
        return 0.0;
    }

    private void updateDetailList() {
        List<MoneyDetail> incomeDetails = new ArrayList<>();
        List<MoneyDetail> expenseDetails = new ArrayList<>();

        // A null item list produces only the two header rows. Items whose type is exactly INCOME
        // go under income, and every other type goes under expense.
        if (reportResult.profitSummaryItemDetailVoList != null) {
            for (MoneyDetail item : reportResult.profitSummaryItemDetailVoList) {
                // Items keep the server's order within each section.
                if (item.itemType.equals("INCOME")) {
                    incomeDetails.add(item);
                } else {
                    expenseDetails.add(item);
                }
            }
        }

        // 拼装Adapter数据源
        List<ProfitCalcInfo> modelList = new ArrayList<>();
        // 主标题
        ProfitCalcInfo income = new ProfitCalcInfo();
        income.subTitle = "\u6536\u5165";
        income.isSubTitle = true;
        // The header total uses reportResult.udf1, the same value shown in the first summary text,
        // not a sum of the income items.
        income.desc = String.format("\u5408\u8ba1:%.2f", reportResult.udf1);
        modelList.add(income);

        for (MoneyDetail d : incomeDetails) {
            ProfitCalcInfo model = new ProfitCalcInfo();
            model.moneyDetail = d;
            modelList.add(model);
        }

        // 主标题
        ProfitCalcInfo expense = new ProfitCalcInfo();
        expense.subTitle = "\u652f\u51fa";
        expense.isSubTitle = true;
        expense.desc = String.format("\u5408\u8ba1:%.2f", reportResult.udf2);
        modelList.add(expense);

        for (MoneyDetail d : expenseDetails) {
            ProfitCalcInfo model = new ProfitCalcInfo();
            model.moneyDetail = d;
            modelList.add(model);
        }

        // The adapter's whole list is replaced and fully rebound; its layout is the income header,
        // the income items, the expense header, then the expense items.
        detailAdapter.details = modelList;
        detailAdapter.notifyDataSetChanged();
    }


    /**
     * Binds one row layout for both header and item rows. ProfitCalcInfo.isSubTitle decides how
     * each row is filled. Detail rows store their position in the view tag for the click handler.
     */
    class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<ProfitCalcInfo> details = new ArrayList<>();
        /**
         * The inflater and dp sizes are captured when the adapter is created in bindViews, so the
         * fragment must already have a context by then.
         */
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int sideSpacing = DisplayUtils.dpToPx(8.0F);
        int headerSpacing = DisplayUtils.dpToPx(20.0F);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_item_statistics_detail, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LinearLayout v = (LinearLayout) holder.itemView;
            TextView title = v.findViewById(R.id.stat_detail_title);
            TextView amount = v.findViewById(R.id.stat_detail_amount_text_view);
            ImageView icon = v.findViewById(R.id.stat_detail_arrow_image_view);

            // Row views are recycled, so each branch sets padding, colours, icon visibility and
            // the click listener every time to overwrite the previous row's state.
            ProfitCalcInfo modelSource = details.get(position);
            if (modelSource.isSubTitle) {
                // 收入/支出汇总标题
                if (position != 0) {
                    //支出的上间距
                    v.setPadding(0, headerSpacing, 0, sideSpacing);
                } else {
                    // The income header is always at position 0 and gets the small top padding.
                    // The expense header is the only other header, so it gets the larger top
                    // spacing.
                    v.setPadding(0, sideSpacing, 0, sideSpacing);
                }
                title.setText(modelSource.subTitle);
                amount.setText(modelSource.desc);

                title.setTextColor(getResources().getColor(R.color.primary));
                amount.setTextColor(getResources().getColor(R.color.primary));
                icon.setVisibility(View.INVISIBLE);
                v.setOnClickListener(null);
            } else {
                // 收入/支出的详情
                v.setPadding(0, sideSpacing, 0, sideSpacing);
                MoneyDetail m = modelSource.moneyDetail;
                title.setText(m.itemName);
                amount.setText(FormatUtils.formatDecimal(m.money, 2));

                title.setTextColor(getResources().getColor(R.color.text_3));
                // Only rows whose itemOrigin is SYSTEM are styled as links and show the arrow;
                // other rows still get the listener, but it ignores them.
                if (m.itemOrigin.equals("SYSTEM")) {
                    // 系统自动计算的项目才进行：点击查看详情操作
                    amount.setTextColor(getResources().getColor(R.color.text_link));
                    icon.setVisibility(View.VISIBLE);
                } else {
                    amount.setTextColor(getResources().getColor(R.color.text_3));
                    // 不可点击
                    icon.setVisibility(View.INVISIBLE);
                }

                // The tag is the adapter position at bind time, which the click handler uses to
                // look up the row.
                v.setTag(position);
                v.setOnClickListener(detailClickListener);
            }
        }

        /**
         * The position is read back from the view tag and looked up in the current details list.
         * The SYSTEM check is repeated because the listener is attached to every detail row.
         */
        View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                MoneyDetail m = detailAdapter.details.get(position).moneyDetail;

                if (!m.itemOrigin.equals("SYSTEM")) {
                    // 仅系统自动计算的项目才要查看详情
                    return;
                }

                openMoneyDetail(m);
            }
        };


        @Override
        public int getItemCount() {
            return details.size();
        }
    }

    /**
     * 打开金额的详单
     */
    private void openMoneyDetail(MoneyDetail m) {

        // The detail screen receives both the tapped item and the currently selected DateRange as
        // JSON strings under the two intent keys.
        String moneyDetailJson = JsonUtils.toJson(m);
        Intent intent = new Intent(getContext(), MoneyDetailActivity.class);
        intent.putExtra("intent_key_so", moneyDetailJson);
        String json = JsonUtils.toJson(selectedPeriod);
        intent.putExtra("intent_key_peroid", json);
        startActivity(intent);
    }

    /**
     * Popup shown on a tapped chart point. Its layout is inflated in the super constructor, so the
     * value view can be found right after it.
     */
    class ChartMarkerView extends MarkerView {

        private TextView valueText;

        public ChartMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            valueText = findViewById(R.id.chart_entry_tip_value);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // 显示当前点的数值
            String s = String.format("%.2f", e.getY());
            // The Y value is written to two decimals before super.refreshContent, so the text is
            // in place before the marker is measured.
            valueText.setText(s);
            super.refreshContent(e, highlight);
        }
    }

}
