/*
 * Runs the home screen, filling balance, counts, a sign-rate ring and a bar chart from a
 * FirstPageResModel that a FirstPagePresenter reports through showData or showError. Views are
 * bound in onCreateView, and the presenter is made in onViewCreated before initViews, which may
 * call it at once. onDestroyView detaches the presenter and unbinds the views, but resModel is
 * kept, so a rebuilt view redraws from it instead of reloading. Pull-to-refresh reloads through
 * the presenter, and one shared listener opens other screens from the tiles and counts.
 */
package com.ixvoro.android.transportboss.view.first;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.ConfigManager;
import com.ixvoro.android.transportboss.model.request.FirstPageReqModel;
import com.ixvoro.android.transportboss.model.response.FirstPageResModel;
import com.ixvoro.android.transportboss.model.response.ItemModel;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceMainActivity;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.view.courier.dispatchlist.DispatchListActivity;
import com.ixvoro.android.transportboss.view.customer.MyCustomerActivity;
import com.ixvoro.android.transportboss.view.first.contract.FirstPagePresenter;
import com.ixvoro.android.transportboss.view.first.contract.FirstPageView;
import com.ixvoro.android.transportboss.view.first.sign.SignNumStateActivity;
import com.ixvoro.android.transportboss.view.my.balance.SiteBalanceActivity;
import com.ixvoro.android.transportboss.view.operation.OperationDataActivity;
import com.ixvoro.android.transportboss.view.operation.problem.detail.ProblemDetailActivity;
import com.ixvoro.android.transportboss.view.widget.CircleProgressView;
import com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页
 */
public class FirstPageFragment extends BaseFragment implements FirstPageView {
    /**
     * Created in onViewCreated and detached in onDestroyView.
     */
    FirstPagePresenter presenter;
    /**
     * Returned by ButterKnife.bind and used in onDestroyView to null the bound view fields.
     */
    private Unbinder unbinder;
    /**
     * Rebuilt by every initViews and reused by each later pull-to-refresh on that view.
     */
    private FirstPageReqModel reqModel;
    /**
     * Outlives the view, so the next initViews can draw from it without a request.
     */
    private FirstPageResModel resModel;
    @BindView(R.id.fragment_first_page_siteNameTv)
    TextView siteNameTv;
    @BindView(R.id.fragment_first_page_balanceNumTv)
    TextView balanceNumTv;
    @BindView(R.id.fragment_first_page_barChart)
    BarChart barChart;
    /**
     * Set on the X axis once in initViews; showData swaps its labels on each response with data.
     */
    ListAxisFormatter dateAxisFormatter;
    @BindView(R.id.fragment_first_page_circleProgressView)
    CircleProgressView circleProgressView;
    @BindView(R.id.fragment_first_page_arrNumTv)
    TextView arrNumTv;
    @BindView(R.id.fragment_first_page_signNumTv)
    TextView signNumTV;
    @BindView(R.id.fragment_first_page_problemNumTv)
    TextView problemNumTv;
    @BindView(R.id.fragment_first_page_myCustomerLayout)
    LinearLayout myCustomerLayout;
    @BindView(R.id.fragment_first_page_salesmanLayout)
    LinearLayout salesmanLayout;
    @BindView(R.id.fragment_first_page_operationDataLayout)
    LinearLayout operationDataLayout;
    @BindView(R.id.fragment_first_page_expressSearchLayout)
    LinearLayout expressSearchLayout;
    @BindView(R.id.fragment_first_page_pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.fragment_first_page_rechargeBtn)
    Button rechargeBtn;
    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves seven views by switching on the view id; an unlisted id does
            // nothing, and each case opens its screen through a static open() with no arguments.
            switch (v.getId()) {
                case R.id.fragment_first_page_rechargeBtn://充值
                    SiteBalanceActivity.open();
                    break;
                case R.id.fragment_first_page_myCustomerLayout://我的客户
                    MyCustomerActivity.open();
                    break;
                case R.id.fragment_first_page_operationDataLayout://运营数据
                    OperationDataActivity.open();
                    break;
                case R.id.fragment_first_page_salesmanLayout://配送员
                    DispatchListActivity.open();
                    break;
                case R.id.fragment_first_page_expressSearchLayout://快件查询
                    BillTraceMainActivity.open();
                    break;
                case R.id.fragment_first_page_signNumTv://状态
                    SignNumStateActivity.open();
                    break;
                case R.id.fragment_first_page_problemNumTv://问题件
                    ProblemDetailActivity.open();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding right after inflation fills every @BindView field before onViewCreated and
        // initViews use them.
        View view = inflater.inflate(R.layout.fragment_first_page, container, false);
        //注入View
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initViews, because initViews may call refreshData, which uses the
        // presenter immediately.
        presenter = new FirstPagePresenterImpl(this);
        initViews();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("首页");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //断开Presenter连接
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        //解绑视图
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //隐藏等待
        hideWaiting();
        //断开Presenter连接
        if (presenter != null)
            presenter.detach();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        myCustomerLayout.setOnClickListener(clickListener);
        salesmanLayout.setOnClickListener(clickListener);
        operationDataLayout.setOnClickListener(clickListener);
        expressSearchLayout.setOnClickListener(clickListener);
        rechargeBtn.setOnClickListener(clickListener);
        problemNumTv.setOnClickListener(clickListener);
        signNumTV.setOnClickListener(clickListener);
        //下拉刷新
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDown(View pullView) {
            }

            @Override
            public void onRefresh(View pullView) {
                // Same steps as refreshData, reusing the reqModel built in initViews.
                showWaiting();
                presenter.loadData(reqModel);
            }
        });
        /**
         * 柱状图表
         */
        //取消图表点击事件
        barChart.setTouchEnabled(false);
        //取消图表放大交互
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        //设置描述文本
        barChart.setDescription(null);
        //不显示表格颜色
        barChart.setDrawGridBackground(false);
        barChart.animateY(1500);
        //设置无数据时显示的文字
        barChart.setNoDataText("暂无数据");
        // White serves for both axes' text and lines, and showData reuses white for the bars and
        // value labels.
        int textColor = Color.parseColor("#ffffff");
        //日期格式化工具
        dateAxisFormatter = new ListAxisFormatter();
        //获得X轴
        XAxis xAxis = barChart.getXAxis();
        //设置X轴文字显示在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(textColor);
        xAxis.setAxisLineColor(textColor);
        xAxis.setDrawGridLines(false);
        //设置自定义格式化工具
        xAxis.setValueFormatter(dateAxisFormatter);
        //Y轴文字格式化工具
        DecimalFormatter decimalAxisFormatter = new DecimalFormatter(3);
        //获取左侧Y轴
        YAxis yAxisLeft = barChart.getAxisLeft();
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setGridColor(Color.parseColor("#f27e73"));
        yAxisLeft.setGridLineWidth(1f);
        // Four labels are requested but not forced, so the library may pick a nearby count with
        // rounder steps.
        yAxisLeft.setLabelCount(4, false);
        //设置文字格式化工具
        yAxisLeft.setValueFormatter(decimalAxisFormatter);
        //文字显示在图表外侧
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisLeft.setTextColor(textColor);
        // Starting at 0 keeps bar heights proportional to values; setSpaceTop(4f) adds 4 percent
        // of the axis range above the top, leaving room for value text drawn above the tallest
        // bar.
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setSpaceTop(4f);
        //获取右侧Y轴
        YAxis yAxisRight = barChart.getAxisRight();
        yAxisRight.setEnabled(false);
        //图例
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        legend.setTextColor(Color.GREEN);
        //请求参数
        reqModel = new FirstPageReqModel();
        // The date is fixed when the view is built, so a pull-to-refresh much later still asks for
        // that same date until the view is recreated.
        reqModel.collectDate = FormatUtils.now();
        //如果数据不为空，则直接显示
        if (null != resModel) {
            showData(resModel);
        } else {//否则重新刷新
            refreshData();
        }
    }

    /**
     * 重新刷新数据
     */
    public void refreshData() {
        // showData and showError each hide the waiting indicator, so whichever the presenter calls
        // ends this wait.
        showWaiting();
        presenter.loadData(reqModel);
    }

    /**
     * 显示数据，FirstPageView
     */
    @Override
    public void showData(FirstPageResModel resModel) {
        hideWaiting();
        LogUtil.logInfo("FirstPageFragment", "setData");
        //赋值
        if (resModel != this.resModel) {
            // Kept so initViews can redraw after a view rebuild without a new request.
            this.resModel = resModel;
        }
        // Ends the pull animation whether this load came from a pull or from refreshData.
        pullToRefreshLayout.finishRefresh();
        //显示站点名称
        siteNameTv.setText(resModel.siteName);
        //余额显示
        String balanceNum = "当前余额(元)\n";
        // The label ends in a newline, so the formatted amount sits on a second line.
        balanceNum += FormatUtils.formatDecimal(resModel.balanceMoney, 2);
        //设置文本
        balanceNumTv.setText(balanceNum);
        //快件到站量
        arrNumTv.setText(resModel.arrivalNum+"");
        //签收件数
        String signNum = "签收件量\n" + resModel.signNum;
        // The span starts after the label: "签收件量\n".length() is 5, so for a signNum of 12 the text
        // is 7 chars and only "12", chars 5 to 7, takes textColor.
        SpannableString signSpannableString = new SpannableString(signNum);
        int textColor = Color.parseColor("#f57955");
        signSpannableString.setSpan(new ForegroundColorSpan(textColor), "签收件量\n".length(), signNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signNumTV.setText(signSpannableString);
        //问题件
        String problemNum = "问题件量\n" + resModel.problemNum;
        SpannableString signSpannableString1 = new SpannableString(problemNum);
        // Same pattern as the sign count: only the number after "问题件量\n" is colored.
        signSpannableString1.setSpan(new ForegroundColorSpan(textColor), "问题件量\n".length(), problemNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        problemNumTv.setText(signSpannableString1);
        //签收率显示
        circleProgressView.setData(resModel.signPercent.intValue());
        //图表数据
        List<ItemModel> dataList = resModel.dataList;
        // Both the chart update and the balance warning sit inside this check, so an empty
        // dataList leaves the previous chart in place and shows no warning.
        if (!FormatUtils.isEmpty(dataList)) {
            //显示数据内容
            List<BarEntry> barEntries = new LinkedList<>();
            List<String> xAxisValues = new LinkedList<>();
            for (int i = 0; i < dataList.size(); i++) {
                // Each bar's x is its list index and its label is added in the same pass, so label
                // i matches bar i; three items give bars at x = 0, 1, 2 with labels like "03/05",
                // "03/06", "03/07".
                BarEntry barEntry = new BarEntry(i, dataList.get(i).num.floatValue());
                barEntries.add(barEntry);
                String value = dataList.get(i).collectDate.toString("MM/dd");
                xAxisValues.add(value);
            }
            // The X axis already holds this formatter instance, so replacing its labels is enough.
            dateAxisFormatter.setLabels(xAxisValues);

            //数据集样式
            int dataSetTextColor = Color.parseColor("#ffffff");
            BarDataSet barDataSet = new BarDataSet(barEntries, "");
            barDataSet.setColor(dataSetTextColor);

            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(10f);
            barData.setValueTextColor(dataSetTextColor);
            //设置柱上文字格式化工具
            DecimalFormatter barValueFormatter = new DecimalFormatter(3);
            barData.setValueFormatter(barValueFormatter);
            // Width is in X units; with bars one unit apart, 0.2 gives each bar a fifth of its
            // slot.
            barData.setBarWidth(0.2f);
            //设置数据到图表中
            barChart.setData(barData);
            barChart.getData().setHighlightEnabled(false);
            //刷新图表
            barChart.postInvalidateDelayed(0);

            //判断预警信息的开关是否打开
            if (ConfigManager.getInstance().getSetting().isOpen) {
                //如果预警信息已经开启了并且余额已经不足预警值
                if (resModel.balanceMoney - ConfigManager.getInstance().getConfig().alertMoney1 <= 0) {
                    // Shown when the warning setting is on and balanceMoney minus alertMoney1 is
                    // zero or less: a balance of 30 against a threshold of 50 gives -20, so the
                    // dialog appears. It runs on every showData with data, so each such load can
                    // show it again.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("余额预警提示");
                    builder.setMessage("您的站点账户余额已经不足" + FormatUtils.formatDecimal(ConfigManager.getInstance().getConfig().alertMoney1, 2) + ",请您及时充值。");
                    builder.setIcon(R.mipmap.ic_launcher);
                    // The handler is empty; pressing the button just closes the dialog.
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    /**
     * 显示错误信息，FirstPageView
     */
    @Override
    public void showError(String errorMessage) {
        // Like showData, a failed load also ends the wait and the pull animation before the toast.
        hideWaiting();
        pullToRefreshLayout.finishRefresh();
        AppUtils.showToast(errorMessage);
    }
}
