/*
 * Shows one dispatcher's signed count for a month and a bar chart of seven daily totals. start
 * passes an initial date, the dispatcher id and the name through a bundle. initData parses them,
 * sets the month label and calls loadData; the presenter answers through showSendDetail or
 * showError. The month label text is the shared state: the previous, next and picker handlers
 * parse it back into currentMonth before asking for new data. While resumed, and after a
 * successful load, the screen listens for rotation and opens the month's horizontal chart when the
 * device turns back to ROTATION_0. The detail button opens the same chart, and the courier row
 * opens CourierDetailActivity.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchdetail;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.model.request.ClerkSendModel;
import com.ixvoro.android.transportboss.model.response.ClerkSendDetailResModel;
import com.ixvoro.android.transportboss.model.response.ItemModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.OrientationManager;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.chart.BarChartHorizonalActivity;
import com.ixvoro.android.transportboss.view.courier.courierdetail.CourierDetailActivity;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class DispatchDetailActivity extends BaseActivity implements DispatchDetailView, OrientationManager.OrientationListener {

    Toolbar toolbar ;
    TextView titleView;
    ImageView prevMonthButton;
    TextView monthText;
    ImageView nextMonthButton;
    TextView signNumView;
    BarChart chart ;
    ImageView detailButton;
    RelativeLayout courierLayout;

    /**
     * Sends clicks from all five registered views to viewOnClick through handleClick.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleClick(view);
        }
    };

    DispatchDetailPresenter presenter;

    /**
     * Scratch copy of the month label text, taken at each click.
     */
    private String pickedMonth;
    /**
     * Month sent with the next request; it is reset from the label before every navigation step.
     */
    private DateTime currentMonth;
    /**
     * Today's month, fixed when initChart runs. It caps forward navigation and decides which seven
     * days renderChart shows.
     */
    private DateTime todayMonth;
    /**
     * Last rotation seen. Integer.MAX_VALUE means none yet, so the first callback after onResume
     * only records the rotation.
     */
    private int lastPageIndex=Integer.MAX_VALUE;
    private Long dispatcherId;
    private String dispatcherName;
    /**
     * Shared with the x axis, so renderChart can swap the day labels without creating a new axis.
     */
    private ListAxisFormatter dateAxisFormatter;
    /**
     * Latest successful response, kept for the detail button and the rotation handler.
     */
    private ClerkSendDetailResModel sendDetail;

    /**
     * Must run after monthText is bound. Sets both months to the same instant and sets the label
     * to its year and month.
     */
    private void initCurrentMonth(){
        todayMonth=FormatUtils.now();
        currentMonth=todayMonth;
        monthText.setText(currentMonth.toString("YYYY-MM"));
    }

    /**
     * Sets up the toolbar and a static chart: touch is off, the left axis starts at zero with
     * whole-number labels, and the right axis and legend are hidden. initCurrentMonth runs here,
     * so this must follow the view lookups in onCreate.
     */
    private void initChart(){
        toolbar.setTitle("个人派件详情");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        chart.setTouchEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        // 设置当前月
        initCurrentMonth();
        // 背景
        chart.setDrawGridBackground(false);
        // 动画
        chart.animateXY(1500, 1500);
        //描述信息
        chart.setNoDataText("暂无数据");
        chart.setDescription(null);
        // x轴
        dateAxisFormatter=new ListAxisFormatter();
        // One white colour is used for axis text, axis line, bars and value labels.
        int xyTextColor= Color.parseColor("#ffffff");
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(xyTextColor);
        xAxis.setAxisLineColor(xyTextColor);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(dateAxisFormatter);


        // y 轴 左
        YAxis leftAxis = chart.getAxisLeft();
        // Horizontal grid lines come only from the left axis; its own line is hidden.
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#f27e73"));
        leftAxis.setGridLineWidth(1f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(4f);
        leftAxis.setTextColor(xyTextColor);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisMinimum(0);
        leftAxis.setValueFormatter(new DecimalFormatter(0));

        // y 轴 右
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setEnabled(false);

        // 图例
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }

    private void handleClick(View view){
        viewOnClick(view);
    }

    /**
     * A null list clears the chart. Otherwise the list is read as one entry per day starting at
     * day 1, so entry i-1 is day i. For the current month the window ends today: on day 20, endDay
     * is 20, startDay is 14, and subList(13, 20) gives days 14 to 20. On day 5, startDay is 1 and
     * only five entries are taken. For any other month the last seven entries are used: a size of
     * 30 gives subList(23, 30).
     */
    private void renderChart(List<ItemModel> resultModelList){
        if(resultModelList == null){
            chart.clear();
            return;
        }
        // The label text, not currentMonth, decides which window applies, compared against today's
        // month in the same format.
        int startDay ;
        int endDay;
        // 当前月份显示截至今日的最近7天，其他月份显示最后7天
        if(monthText.getText().toString().equals(todayMonth.toString("YYYY-MM"))){
            endDay = todayMonth.getDayOfMonth();
            startDay = (endDay <= 7 )?1:endDay-7+1;
        }else {
            endDay = resultModelList.size();
            startDay = endDay-7+1;
        }
        // 最终显示的集合
        List<ItemModel> dataList = resultModelList.subList(startDay-1, endDay);

        List<String> temp = new ArrayList<>();
        List<BarEntry> barEntryList = new ArrayList<>();
        // Bars are placed at x 0 to 6 by position, and each x gets its MM/dd label at the same
        // index.
        for (int i = 0; i < dataList.size(); i++) {
            temp.add(dataList.get(i).collectDate.toString("MM/dd"));
            barEntryList.add(new BarEntry(i, dataList.get(i).num.floatValue()));
        }

        // 不足七天的日期不显示
        for(int i = temp.size(); i<7; i++){
            // Pads to seven bars so spacing stays the same: with five days, x 5 and 6 get zero
            // bars and blank labels.
            barEntryList.add(new BarEntry(i, 0f));
            temp.add(" ");
            LogUtil.logInfo("个人派件详情","i = "+i);
        }

        // Replaces the labels the x-axis formatter returns for each bar index.
        dateAxisFormatter.setLabels(temp);

        DataSet<BarEntry> barDataSet = new BarDataSet(barEntryList, "");
        int BarColor = Color.parseColor("#ffffff");
        barDataSet.setColor(BarColor);

        ArrayList iBarDataSets = new ArrayList();
        iBarDataSets.add(barDataSet);

        // Value labels are whole numbers in white at size 10. A bar width of 0.2 is in x units, a
        // fifth of the one-unit gap between bar centres.
        BarData barData = new BarData(iBarDataSets);
        // 设置顶部文字字体大小
        barData.setValueTextSize(10f);
        barData.setValueTextColor(BarColor);
        barData.setValueFormatter(new DecimalFormatter(0));
        // 宽度
        barData.setBarWidth(0.2f);


        chart.setData(barData);
        // Highlighting is switched off on the data after it is attached.
        BarData data = chart.getData();
        data.setHighlightEnabled(false);
        // Replays the entrance animation on every render, including each month change.
        chart.animateXY(1500, 1500);
    }

    /**
     * putLong unboxes dispatcherId, so null throws NullPointerException. defaultDate must be a
     * string DateTime.parse accepts, since initData parses it.
     */
    public static void start(String defaultDate , Long dispatcherId, String dispatcherName){
        Bundle bundle=new Bundle();
        bundle.putString("date",defaultDate);
        bundle.putLong("dispatcherId",dispatcherId);
        bundle.putString("name",dispatcherName);
        BestRoute.build("/courier/dispatchDetailActivity")
                .withExtras(bundle)
                .navigate();
    }

    /**
     * Besides the toast, resets the count to a dash and clears the chart. It also stops rotation
     * listening until a later successful load adds the listener again.
     */
    @Override
    public void showError(String errorMsg) {
        hideWaiting();
        AppUtils.showToast(errorMsg);
        signNumView.setText(" - 票");
        renderChart(null);
        OrientationManager.getInstance().removeListener(this);
    }

    /**
     * Writes monthText, so it needs onCreate to have run. Replaces the today month set by
     * initChart with the passed date and loads it. With no bundle nothing loads and the chart
     * keeps its no-data text.
     */
    @Override
    public void initData(Bundle data) {
        if (data==null){
            return;
        }
        currentMonth=DateTime.parse(data.getString("date"));
        dispatcherId = data.getLong("dispatcherId");
        dispatcherName = data.getString("name");
        monthText.setText(currentMonth.toString("YYYY-MM"));
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_detail);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        titleView = (TextView) this.findViewById(R.id.view_title);
        prevMonthButton = (ImageView) this.findViewById(R.id.bt_prev_month);
        monthText = (TextView) this.findViewById(R.id.view_month);
        nextMonthButton = (ImageView) this.findViewById(R.id.bt_next_month);
        signNumView = (TextView) this.findViewById(R.id.view_single_num);
        chart = (BarChart) this.findViewById(R.id.chart);
        detailButton = (ImageView) this.findViewById(R.id.bt_detail);
        courierLayout = (RelativeLayout) this.findViewById(R.id.ll_courier);
        findViewById(R.id.bt_detail).setOnClickListener(clickListener);
        findViewById(R.id.bt_next_month).setOnClickListener(clickListener);
        findViewById(R.id.view_month).setOnClickListener(clickListener);
        findViewById(R.id.bt_prev_month).setOnClickListener(clickListener);
        findViewById(R.id.ll_courier).setOnClickListener(clickListener);
        presenter=new DispatchDetailPresenterImpl(this);
        initChart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * The action_settings item reloads the current month; all other items get the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            loadData();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logInfo("个人派件详情","pause");
        // Stops rotation callbacks while the screen is not in front; onResume adds the listener
        // again.
        OrientationManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("个人派件详情");
        // Forgets the last rotation, so one seen before the pause cannot count as a change.
        lastPageIndex=Integer.MAX_VALUE;
        OrientationManager.getInstance().addListener(this);
    }

    /**
     * Stores the response for the detail button and the rotation handler before rendering it.
     */
    @Override
    public void showSendDetail(ClerkSendDetailResModel detailModel) {
        sendDetail=detailModel;
        hideWaiting();
        signNumView.setText(detailModel.monthSignNum +" 票");
        titleView.setText(dispatcherName);
        renderChart(detailModel.dataList);
        // Listening starts again after a success while resumed, since showError may have removed the listener.
        if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){
            OrientationManager.getInstance().addListener(this);
        }
    }

    /**
     * Opens the horizontal chart only on a change into ROTATION_0 from another recorded rotation.
     * For example, a last value of 1 (ROTATION_90) followed by 0 launches it, while 0 after 0, or
     * 0 after the reset value, does not. Nothing launches while no response or no day list is
     * held. The rotation is recorded in every case except those two early returns.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if(orientation == Surface.ROTATION_0){
            if(lastPageIndex!=orientation && lastPageIndex!=Integer.MAX_VALUE){
                if(sendDetail==null) {
                    LogUtil.logInfo("个人派件详情", "mUIBean.sendDetail is null");
                    return;
                }
                List<ItemModel> barList=sendDetail.dataList;
                if(barList==null){
                    LogUtil.logInfo("个人派件详情", "mUIBean.sendDetail is null");
                    return;
                }
                BarChartHorizonalActivity.launch(barList,1,0);
            }
        }
        lastPageIndex=orientation;
    }

    /**
     * Shows the waiting indicator, which both showSendDetail and showError hide. Sends
     * dispatcherId and currentMonth, so callers must update currentMonth first.
     */
    public void loadData(){
        showWaiting();
        ClerkSendModel model=new ClerkSendModel();
        model.dispatcherId =dispatcherId;
        model.collectDate = currentMonth;
        presenter.loadSendDetail(model);
    }

    public void viewOnClick(View view){
        switch (view.getId()){
            case R.id.bt_prev_month:
                // Re-reads the month from the label, so the label decides where navigation starts.
                pickedMonth = monthText.getText().toString();
                currentMonth=DateTime.parse(pickedMonth);
                // There is no lower bound, so any earlier month can be requested.
                currentMonth = currentMonth.minusMonths(1);
                monthText.setText(currentMonth.toString("YYYY-MM"));
                loadData();
                break;
            case R.id.bt_next_month:
                pickedMonth = monthText.getText().toString();
                currentMonth=DateTime.parse(pickedMonth);
                // Stops at today's month: once the label reaches it, a toast is shown instead of a
                // request.
                if(FormatUtils.isMonthOnOrAfter(currentMonth, todayMonth)){
                    AppUtils.showToast("已选择到最近月份~");
                }else{
                    currentMonth = currentMonth.plusMonths(1);
                    monthText.setText(currentMonth.toString("YYYY-MM"));
                    loadData();
                }
                break;
            case R.id.view_month:
                pickedMonth = monthText.getText().toString();
                currentMonth=DateTime.parse(pickedMonth);
                // The dialog starts on the label's month, passed zero-based as the picker expects.
                MonthPickerDialog monthDlg = new MonthPickerDialog(this,
                        R.style.month_picker_dialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1.
                                currentMonth=DateTime.parse(year+"-"+(monthOfYear+1));
                                monthText.setText(currentMonth.toString("YYYY-MM"));
                                loadData();
                            }
                        }, currentMonth.getYear(), currentMonth.getMonthOfYear()-1,currentMonth.getDayOfMonth());
                monthDlg.show();
                break;
            case R.id.bt_detail:
                // Does nothing until a load has succeeded with a day list.
                if(sendDetail==null || sendDetail.dataList==null){
                    LogUtil.logInfo("个人派件详情", "mUIBean.sendDetail is null");
                    return;
                }
                List<ItemModel> barList=sendDetail.dataList;
                // Uses the same launch arguments as the rotation path, so both open the same
                // chart.
                BarChartHorizonalActivity.launch(barList, 1, 0);
                break;
            case R.id.ll_courier:
                // Opens the profile screen for the same id this screen requested data for.
                CourierDetailActivity.start(dispatcherId);
                break;
        }
    }

}
