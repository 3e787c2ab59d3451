/*
 * Shows a site's home dashboard and fills it through a named task queue that onResume fills
 * whenever it is empty. On the first load, enqueueTasks adds site-location lookup, site-type
 * check, pop-up notices, rolling bulletins and monthly discount ahead of the report,
 * pending-notice dialogs, points panel and a finishing task; later resumes add only the last four.
 * Each task handler ends by calling taskQueue.completeCurrent(), either directly or later from a
 * network callback, a dialog action or onActivityResult. bindFirstPage writes the report into
 * texts, a progress circle and a bar chart that initViews configures beforehand. One click
 * listener routes the tiles, buttons and notice-dialog confirm button to their screens.
 */
package com.ixvoro.android.transportboss.fragment.firstpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.controller.JfPanelController;
import com.ixvoro.android.transportboss.chart.formatter.DecimalFormatter;
import com.ixvoro.android.transportboss.chart.formatter.ListAxisFormatter;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.api.FirstPageApi;
import com.ixvoro.android.transportboss.api.PolicyCompletionApi;
import com.ixvoro.android.transportboss.api.SiteLocationApi;
import com.ixvoro.android.transportboss.model.message.BFRMessage;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletionSo;
import com.ixvoro.android.transportboss.model.request.FirstPageReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.FirstPageResModel;
import com.ixvoro.android.transportboss.model.response.ItemModel;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocation;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.taskqueue2.TaskQueue2;
import com.ixvoro.android.transportboss.view.abnormaldata.AbNormalDataActivity;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.courier.dispatchlist.DispatchListActivity;
import com.ixvoro.android.transportboss.view.customer.MyCustomerActivity;
import com.ixvoro.android.transportboss.view.financial.FinancialActivity;
import com.ixvoro.android.transportboss.view.first.sign.SignNumStateActivity;
import com.ixvoro.android.transportboss.view.localconfirm.LocationConfirmActivity;
import com.ixvoro.android.transportboss.view.localconfirm.LocationDipActivity;
import com.ixvoro.android.transportboss.view.my.balance.SiteBalanceActivity;
import com.ixvoro.android.transportboss.view.operation.OperationDataActivity;
import com.ixvoro.android.transportboss.view.profitcalc.ProfitCalcActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageHelper;
import com.ixvoro.android.transportboss.view.quantitycompletion.QuantityCompletionActivity2;
import com.ixvoro.android.transportboss.view.widget.CircleProgressView;
import com.ixvoro.android.transportboss.view.widget.VerticalViewPager;
import com.ixvoro.android.transportboss.view.widget.refresh.PullToRefreshLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public class FirstPageFragment extends BaseFragment {
    /**
     * Created in onCreate on the thread that runs the fragment. It drives the bulletin auto-scroll
     * loop, which onDestroyView stops.
     */
    private Handler handler;

    //<editor-fold desc="UI">
    TextView siteNameText;
    TextView balanceLabel;
    BarChart revenueChart;
    CircleProgressView signProgress;
    TextView arrivalNumText;
    TextView signNumText;
    TextView pendingCountText;
    LinearLayout myCustomerLayout;
    LinearLayout dispatchListLayout;
    LinearLayout operationDataLayout;
    LinearLayout financialLayout;
    LinearLayout abnormalDataLayout;
    PullToRefreshLayout refreshLayout;
    Button siteBalanceButton;
    TextView monthGoalTitleText;
    TextView revenueIndexText;
    TextView completionRateTitleText;
    TextView completionRateText;
    LinearLayout completionLayout;
    /**
     * Looked up in onCreateView but given no listener or content in this class.
     */
    LinearLayout unusedLayout;
    TextView siteLabelText;//网点地址
    ImageView locationImage;//定位图标
    LinearLayout profitLayout;
    TextView monthDiscountText;
    LinearLayout bulletinLayout;
    VerticalViewPager bulletinPager;
    Button profitCalcButton;
    LinearLayout jfPointsLayout;//收益中心入口
    //</editor-fold>

    //<editor-fold desc="Data">


    private List<BFRMessage> pendingMessages = new ArrayList<>();
    /**
     * Shared by every task handler and by onActivityResult. Tasks are run one after another, and
     * each one must reach completeCurrent for the later ones to run.
     */
    TaskQueue2 taskQueue;
    /**
     * While true, enqueueTasks also adds the five one-time tasks. markFirstLoadDone clears it when
     * the last task of a run executes.
     */
    private boolean isFirstLoad = true;
    //</editor-fold>


    //<editor-fold desc="Inner Class">
    public class NoticeDialogHolder{
        public Dialog dialog;
        public BFRMessage message;
    }
    /**
     * Pager adapter for the rolling bulletin strip. The caller sets bulletins before setAdapter,
     * and getCount reads it directly.
     */
    class BulletinAdapter extends PagerAdapter {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        public List<BFRMessage> bulletins;
        /**
         * The clicked page's message comes from the view tag set in instantiateItem. No request
         * code is passed here, so this path does not reach the requestCode 99 branch.
         */
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BFRMessage message = (BFRMessage)v.getTag();
                MessageHelper span = new MessageHelper();
                span.openMessageDetailForResult(FirstPageFragment.this,null,message.id,message.bulletinFirst);
            }
        };
        @Override
        public int getCount() {
            return bulletins.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view==o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh per position and tagged with its message, so one shared
            // listener serves all pages.
            View w = inflater.inflate(R.layout.item_title_notifycation,null);
            BFRMessage message = bulletins.get(position);
            TextView  title = (TextView) w.findViewById(R.id.textview_title);
            TextView  important = (TextView) w.findViewById(R.id.textview_important);
            ImageView typeImg = (ImageView)w.findViewById(R.id.imageview_bulletins_type);
            title.setText(message.title);
            // The null check comes first so a message without an importance value hides the badge.
            if(message.importance!=null
                    && message.importance== BFRMessage.Importance.IMPORTANT)
            {
                important.setVisibility(View.VISIBLE);
            }else{
                important.setVisibility(View.GONE);
            }
            // Newsboard and mail messages get their own icons; every other bulletinFirst value
            // falls back to the generic notice icon.
            if(message.bulletinFirst== BFRMessage.MessageType1.V5_BULLETIN_BOARD)
            {
                typeImg.setImageResource(R.drawable.icon_notice_news2);
            }
            else if(message.bulletinFirst== BFRMessage.MessageType1.E_MAIL)
            {
                typeImg.setImageResource(R.drawable.icon_notice_mail);
            }
            else{
                typeImg.setImageResource(R.drawable.icon_notice_bulltin2);
            }
            container.addView(w,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            w.setOnClickListener(itemClickListener);
            w.setTag(message);
            return w;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }
    //</editor-fold>

    private FirstPageReqModel firstPageRequest;
    /**
     * Holds the most recently bound report.
     */
    private FirstPageResModel firstPageResponse;
    /**
     * Created in initViews and attached to the X axis. bindFirstPage feeds it the date labels for
     * each new report.
     */
    ListAxisFormatter axisFormatter;

    FirstPageApi firstPageService;
    SiteLocationApi locationService;
    PolicyCompletionApi completionService;
    com.ixvoro.android.transportboss.api.service.notice.NoticeRepo bulletinService;
    com.ixvoro.android.transportboss.api.service.annualbill.AnnualBillRepo reportService;
    private SiteLocation siteLocation;
    /**
     * Set alongside siteLocation in onSiteLocationLoaded. True once a location with an address has
     * loaded.
     */
    private Boolean hasSiteLocation;
    private BulletinAdapter bulletinAdapter;
    JfPanelController jfPanelController;

    //UIEvent
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.linearLayout_myCustomers: MyCustomerActivity.launch();break;
                case R.id.linearLayout_dispatchList: DispatchListActivity.start();break;
                case R.id.linearLayout_optionData: OperationDataActivity.navigate();break;
                case R.id.linearLayout_financial: FinancialActivity.start();break;
                case R.id.linearLayout_abNormalData: AbNormalDataActivity.openPage();break;
                case R.id.button_siteBalance: SiteBalanceActivity.launch();break;
                case R.id.textView_sign: SignNumStateActivity.start();break;
                // Both tiles open the same screen: tab 0 for volume completion, tab 1 for the
                // discount/profit tile.
                case R.id.linearLayout_completion: openQuantityCompletion(0);break;
                case R.id.linearLayout_profit: openQuantityCompletion(1);break;
                case R.id.imageView_leaflet: openLocation();break;//网点位置编辑
                case R.id.textView_siteLocation: openLocation();break;//网点位置编辑
                case R.id.button_profitCalc: openProfitCalc();break;//收益计算器
                case R.id.btn_confirm: markBulletinRead(v);break;//公告标记已读
            }
        }
    };
    /**
     * Used both by the first-load location task and by the retry task after the location screen
     * returns OK. Either way, onSiteLocationLoaded decides when the task completes.
     */
    private void  loadSiteLocation(){
        showWaiting();
        locationService.getSiteLocation(r->{ onSiteLocationLoaded(r);});
    }
    private void  openProfitCalc(){
        Intent i = new Intent(getContext(), ProfitCalcActivity.class);
        i.putExtra("intent_key_auto_pop_register", true);
        startActivity(i);
    }
    private void openQuantityCompletion(int tabPosition){
        Intent intent = new Intent(getContext(),QuantityCompletionActivity2.class);
        intent.putExtra("tab_position",tabPosition);
        startActivity(intent);
    }
    /**
     * A known location is sent as JSON to the confirm screen; with none loaded, the pick screen
     * opens instead. Request code 98 is what onActivityResult uses to close or retry the location
     * task.
     */
    private  void openLocation(){
        Intent intent = null;
        if(siteLocation!=null){
            intent = new Intent(getActivity(), LocationConfirmActivity.class);
            intent.putExtra("site_loation_key", com.ixvoro.android.transportboss.util.JsonUtils.toJson(siteLocation));
        }else{
            intent = new Intent(getActivity(), LocationDipActivity.class);
        }
        startActivityForResult(intent,98);
    }
    /**
     * Closes the dialog, opens the message detail with request code 99, and drops the message from
     * the pending list. When the detail screen returns, showNextPendingMessage therefore moves on
     * to the following notice.
     */
    private void markBulletinRead(View v){
        NoticeDialogHolder holder = (NoticeDialogHolder)v.getTag();
        BFRMessage message = holder.message;
        holder.dialog.dismiss();
        MessageHelper s = new MessageHelper();
        s.openMessageDetailForResult(this ,99,message.id,message.bulletinFirst);
        pendingMessages.remove(message);
    }
    /**
     * Called from onViewCreated, after onCreateView has bound every view field. It resets the
     * month texts, attaches the click listener to the tiles and configures the bar chart once;
     * each report only replaces the chart data.
     */
    private void initViews(){
        initMonthTexts();
        myCustomerLayout.setOnClickListener(clickListener);
        dispatchListLayout.setOnClickListener(clickListener);
        operationDataLayout.setOnClickListener(clickListener);
        financialLayout.setOnClickListener(clickListener);
        abnormalDataLayout.setOnClickListener(clickListener);
        siteBalanceButton.setOnClickListener(clickListener);
        pendingCountText.setOnClickListener(clickListener);
        signNumText.setOnClickListener(clickListener);
        completionLayout.setOnClickListener(clickListener);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onHeaderRefresh(View view) {
            }
            @Override
            public void onFooterRefresh(View view) {
                refreshFirstPage();
            }
        });
        //-------图标设置--------------
        revenueChart.setTouchEnabled(false);
        revenueChart.setPinchZoom(false);
        //设置柱状图每根的阴影
        revenueChart.setDrawBarShadow(false);
        revenueChart.setDrawValueAboveBar(true);
        //设置默认描述
        revenueChart.setDescription(null);
        revenueChart.setDrawGridBackground(false);
       //设置默认动画
        revenueChart.animateY(1500);
        revenueChart.setNoDataText("暂无数据");
        int ColorWhite = Color.parseColor("#ffffff");
        // Same instance that bindFirstPage later gives the labels to, so axis text follows each
        // new data set.
        axisFormatter = new ListAxisFormatter();
        XAxis x = revenueChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setTextColor(ColorWhite);
        x.setAxisLineColor(ColorWhite);
        x.setDrawGridLines(false);
        x.setValueFormatter(axisFormatter);
        //Y轴
        DecimalFormatter valueFormatter = new DecimalFormatter(3);
        YAxis y = revenueChart.getAxisLeft();
        y.setDrawAxisLine(false);
        y.setDrawGridLines(true);
        y.setGridColor(Color.parseColor("#f27e73"));
        y.setGridLineWidth(1);
        // Asks for about four labels without forcing the exact count, so the chart may pick
        // rounder steps.
        y.setLabelCount(4,false);
        y.setValueFormatter(valueFormatter);
        y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.setTextColor(ColorWhite);
        // Bars start from zero; setSpaceTop adds headroom above the tallest bar as a percentage of
        // the range.
        y.setAxisMinimum(0);//设置最小值为0f
        y.setSpaceTop(4f);
        //隐藏右侧y轴
        YAxis right = revenueChart.getAxisRight();
        right.setEnabled(false);
        //图例设置
        com.github.mikephil.charting.components.Legend l = revenueChart.getLegend();
        l.setEnabled(false);
        l.setTextColor(Color.GREEN);
    }
    /**
     * Completes the monthly discount task. A successful non-null result is cast to Double and
     * shown with two decimals; on failure the previous text stays.
     */
    private void  onMonthDiscountLoaded(BaseResModel result){
        hideWaiting();
        if (result.isSuccess && result.responseData != null) {
            monthDiscountText.setText(String.format("%s", FormatUtils.formatDecimal((Double)result.responseData, 2)));
            }
        taskQueue.completeCurrent();
    }
    /**
     * Completes the location task in two of three cases. On a failed call, the server message is
     * toasted and the task completes. A location with an address is shown and the task completes.
     * A missing location or address clears the state and leaves the task open for the
     * update-address dialog, whose "later" button or the location screen's result completes it.
     */
    private void onSiteLocationLoaded(BaseResModel result){
        hideWaiting();
        if(!result.isSuccess) {
            AppUtils.showToast(result.serverMessage);
            taskQueue.completeCurrent();
            return ;
        }
        SiteLocation loc =  (SiteLocation)result.responseData;
        if(loc!=null&&loc.address!=null) {
            siteLabelText.setText(loc.label);
            siteLocation = loc;
            hasSiteLocation = true;
            taskQueue.completeCurrent();
            return;
        }
        siteLocation = null;
        hasSiteLocation = false;
        showUpdateAddressDialog(taskQueue);

    }
    /**
     * The task parameters of these wrappers are unused; they only adapt queue callbacks to the
     * work methods.
     */
    private void  taskSiteLocation( com.ixvoro.android.transportboss.util.taskqueue2.Task task){

        loadSiteLocation();
    }
    /**
     * Completes at once inside showProfitSection; it does no network work.
     */
    private void taskCheckSiteType(com.ixvoro.android.transportboss.util.taskqueue2.Task task)
    {
        showProfitSection();
    }
    private void taskNotification(com.ixvoro.android.transportboss.util.taskqueue2.Task task )
    {
        loadNotifications(taskQueue);
    }
    private void taskBanner( com.ixvoro.android.transportboss.util.taskqueue2.Task task )
    {
        loadBanners(taskQueue);
    }
    private void taskMonthDiscount( com.ixvoro.android.transportboss.util.taskqueue2.Task task )
    {
        loadMonthDiscount();
    }
    private void taskReport( com.ixvoro.android.transportboss.util.taskqueue2.Task task )
    {
        refreshFirstPage();
    }

    /**
     * Runs after the notice list has loaded on the first run. On later runs the list holds only
     * what earlier dialogs left behind.
     */
    private void taskPopNotification( com.ixvoro.android.transportboss.util.taskqueue2.Task task )
    {
        showNextPendingMessage(taskQueue);
    }
    private void taskJf( com.ixvoro.android.transportboss.util.taskqueue2.Task task )
    {
        showJfPanel(taskQueue);
    }
    /**
     * Last task of each run; it ends the first-load phase.
     */
    private void taskFinish(com.ixvoro.android.transportboss.util.taskqueue2.Task task)
    {
        markFirstLoadDone();
    }



    /**
     * Queued by onActivityResult after the location screen returns OK, to reload and show the
     * updated label.
     */
    private void  taskSiteLocationRetry(com.ixvoro.android.transportboss.util.taskqueue2.Task task){
        loadSiteLocation();
    }
    //end_task_queue--------------------------------------------------------------------------------------------------------------------------------------------


private void  onFirstPageLoaded(BaseResModel result) {
    hideWaiting();
    taskQueue.completeCurrent();
    if(!result.isSuccess){
        refreshLayout.finishRefresh();
        AppUtils.showToast(result.serverMessage);
        return ;
    }
    bindFirstPage((FirstPageResModel)result.responseData);
}
//</editor-fold>

    // <editor-fold desc="Bind Data">
    public  void bindFirstPage(FirstPageResModel data){
        if(data==null){
            AppUtils.showToast("没有数据");
            return;
        }
        LogUtil.logInfo("FirstPageFragment","setData");
        if (data != firstPageResponse)
            firstPageResponse = data;
        refreshLayout.finishRefresh();
        siteNameText.setText(data.siteName);
        // The label and the amount share one TextView, split by a line break; the amount is shown
        // with two decimals.
        balanceLabel.setText("当前余额(元)\n"+FormatUtils.formatDecimal(data.balanceMoney, 2));
        arrivalNumText.setText(data.arrivalNum + "");
        String sign = "签收件量\n"+data.signNum;
        SpannableString ss = new SpannableString(sign);
        int orangeColor = Color.parseColor("#f57955");
        // The span starts at 5 because "签收件量" plus the newline is five chars, so only the count is
        // orange. For signNum 128, the text "签收件量\n128" has length 8 and chars 5 to 8 are
        // coloured.
        ss.setSpan(new ForegroundColorSpan(orangeColor), 5, sign.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signNumText.setText(ss);
        Double index = data.revenueIndex;
        // Both null and zero leave the index and completion rate texts at the "-" set by
        // initMonthTexts.
        if(index!=null&&index!=0) {
            revenueIndexText.setText(FormatUtils.formatScaled(data.revenueIndex, 3, 0.001));
            completionRateText.setText(String.format("%s%%", FormatUtils.formatDecimal(data.revenueIndexPercent, 2)));
        }
        // Assumes signPercent is present; it is cut to an int percentage for the progress circle.
        signProgress.setData(data.signPercent.intValue());


        List<ItemModel> list = data.dataList;
        // An empty or missing list keeps whatever chart data was already set, or the no-data text
        // on the first bind.
        if (!FormatUtils.isEmpty(list)) {
            int itemCount = list.size();
            List<com.github.mikephil.charting.data.BarEntry> entries = new LinkedList<>();
            List<String> labels = new LinkedList<>();
            // Bar i and label i come from the same item, so the formatter can map X value i to
            // that item's date. Three items give X values 0, 1 and 2 with labels like "MM/dd" of
            // each collectDate.
            for (int i = 0; i < itemCount; i++) {
                entries.add(new com.github.mikephil.charting.data.BarEntry(i, list.get(i).num.floatValue()));
                labels.add(list.get(i).collectDate.toString("MM/dd"));
            }
            axisFormatter.setLabels(labels);
            int ColorWhite = Color.parseColor("#ffffff");
            com.github.mikephil.charting.data.DataSet<com.github.mikephil.charting.data.BarEntry> set = new com.github.mikephil.charting.data.BarDataSet(entries, "");
            set.setColor(ColorWhite);
            List dataSets = new ArrayList<>();
            dataSets.add(set);
            com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(dataSets);
            barData.setValueTextSize(10f);
            barData.setValueTextColor(ColorWhite);
            DecimalFormatter formatter = new DecimalFormatter(3);
            barData.setValueFormatter(formatter);
            //设置柱状值宽度
            barData.setBarWidth(0.2f);
            revenueChart.setData(barData);
            revenueChart.getData().setHighlightEnabled(false);
            // Schedules a redraw on the view's thread with the new data.
            revenueChart.postInvalidateDelayed(0);
            //判断当前余额提示
            double alervAmount = ConvertUtils.unboxDouble(PrefsStore.getInstance().getUserInfo().alertMoney1);
            // Shown only when the balance-alert switch is on and the balance is at or below the
            // threshold. With a threshold of 100, a balance of 80 gives 80 - 100 = -20 <= 0, so
            // the dialog shows; a balance of exactly 100 also triggers it.
            if( PrefsStore.getInstance().getBalanceAlert().isOpen && data.balanceMoney - alervAmount <= 0  ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("余额预警提示");
                builder.setMessage("您的站点账户余额已经不足"
                        + FormatUtils.formatDecimal(PrefsStore.getInstance().getUserInfo().alertMoney1, 2) + ",请您及时充值。");
                builder.setIcon(R.mipmap.icon_lianxikefu);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
    }
    }
    //</editor-fold>

    //<editor-fold desc="enqueue">
    private void enqueueTasks(){
        firstPageRequest = new FirstPageReqModel();
        firstPageRequest.collectDate = FormatUtils.now();
        if(isFirstLoad) {
            taskQueue.enqueue("querySiteLocation",false,tk->{taskSiteLocation(tk);});
            taskQueue.enqueue("checkSiteType", false, tk -> { taskCheckSiteType(tk); });
            taskQueue.enqueue("queryNotifycation",false , tk->{taskNotification(tk);});
            taskQueue.enqueue("queryBanner",false,tk->{taskBanner(tk);});
            taskQueue.enqueue("getMonthDiscountMoney",false,tk->{taskMonthDiscount(tk);});
        }
        taskQueue.enqueue("getReport",false,tk->{taskReport(tk);});
        taskQueue.enqueue("popNitification",false,tk->{taskPopNotification(tk);});
        taskQueue.enqueue("jfQuery",false,tk->{taskJf(tk);});
        taskQueue.enqueue("afterTaskQueueDone",false,tk->{taskFinish(tk);});
        taskQueue.start();
    }
    //</editor-fold>

    //<editor-fold desc="Events">


    void openJfHistory(){
        Intent i = new Intent(getContext(), com.ixvoro.android.transportboss.view.jf.JFHistoryActivity.class);
        startActivity(i);
    }
    void openJfList(){
        Intent i = new Intent(getContext(), com.ixvoro.android.transportboss.view.jf.JFListActivity.class);
        startActivity(i);
    }
    //</editor-fold>
    //<editor-fold desc="Events">
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==98){
            if(taskQueue.getCurrentTaskName().equals("querySiteLocation")){
                taskQueue.completeCurrent();
            }
            if(resultCode==Activity.RESULT_OK){
                //定位成功，重新显示一遍
                taskQueue.enqueue("querySiteLocation",false, tk->{taskSiteLocationRetry(tk);});
                taskQueue.start();
            }
        }
        else if(requestCode==99){//标记已读
            showNextPendingMessage(taskQueue);
        }
        else if(requestCode==97){
            // Code 97 only completes whatever task is current.
            taskQueue.completeCurrent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the current thread's looper, so the auto-scroll runnable runs on the UI thread.
        handler = new Handler();
        setHasOptionsMenu(true);
        firstPageService = new FirstPageApi();
        locationService = new SiteLocationApi();
        completionService = new PolicyCompletionApi();
        bulletinService = new com.ixvoro.android.transportboss.api.service.notice.NoticeRepo();
        reportService = new com.ixvoro.android.transportboss.api.service.annualbill.AnnualBillRepo();
        jfPanelController = new JfPanelController();
        // The queue is kept for the fragment's whole life, so tasks still waiting survive view
        // recreation and onResume only refills an empty queue.
        taskQueue = new TaskQueue2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_first_page, container, false);
        siteNameText  =(TextView)view.findViewById(R.id.textView_siteName);
        balanceLabel  =(TextView)view.findViewById(R.id.textView_balance);
        revenueChart  = (BarChart)view.findViewById(R.id.barChart_revenue);
        signProgress  = (CircleProgressView)view.findViewById(R.id.circleProgressView_sign);
        arrivalNumText = (TextView)view.findViewById(R.id.textView_arrivalNum);
        signNumText = (TextView)view.findViewById(R.id.textView_sign);
        pendingCountText = (TextView)view.findViewById(R.id.textView_pended);
        myCustomerLayout  = (LinearLayout)view.findViewById(R.id.linearLayout_myCustomers);
        dispatchListLayout = (LinearLayout)view.findViewById(R.id.linearLayout_dispatchList);
        operationDataLayout =(LinearLayout)view.findViewById(R.id.linearLayout_optionData);
        financialLayout =(LinearLayout)view.findViewById(R.id.linearLayout_financial);
        abnormalDataLayout =(LinearLayout)view.findViewById(R.id.linearLayout_abNormalData);
        refreshLayout = (PullToRefreshLayout)view.findViewById(R.id.pullToRefreshLayout);
        siteBalanceButton = (Button)view.findViewById(R.id.button_siteBalance);
        monthGoalTitleText  =(TextView)view.findViewById(R.id.textView_monthGoalText);
        revenueIndexText  =(TextView)view.findViewById(R.id.textView_revenueIndex);
        completionRateTitleText  =(TextView)view.findViewById(R.id.textView_completionRateText);
        completionRateText  =(TextView)view.findViewById(R.id.textView_completionRate);
        completionLayout = (LinearLayout)view.findViewById(R.id.linearLayout_completion);
        unusedLayout = (LinearLayout)view.findViewById(R.id.linearLayout_unused);
        siteLabelText = (TextView)view.findViewById(R.id.textView_siteLocation);//网点地址
        locationImage = (ImageView)view.findViewById(R.id.imageView_leaflet);//定位图标
        profitLayout  =(LinearLayout)view.findViewById(R.id.linearLayout_profit);
        monthDiscountText = (TextView)view.findViewById(R.id.textView_profit);
        bulletinLayout =(LinearLayout)view.findViewById(R.id.linearLayout_bulletin);
        bulletinPager=(VerticalViewPager)view.findViewById(R.id.verticalViewPager_bulletins);
        profitCalcButton=(Button)view.findViewById(R.id.button_profitCalc);
        jfPointsLayout=(LinearLayout)view.findViewById(R.id.linearLayout_points);

        // The remaining tiles get the same listener in initViews.
        siteLabelText.setOnClickListener(clickListener);
        locationImage.setOnClickListener(clickListener);
        profitLayout.setOnClickListener(clickListener);
        profitCalcButton.setOnClickListener(clickListener);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideWaiting();
    }
    @Override
    public void onDestroyView() {
        // Stops auto-scroll before the pager is torn down, so the runnable never touches a
        // destroyed view.
        handler.removeCallbacks(autoScrollTask);
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("首页");
        //任务队列为空时入队
        if(getContext()!=null&& taskQueue.tasks.size()==0) {
            enqueueTasks();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //</editor-fold>

    // <editor-fold desc="Functions">
    private void initMonthTexts(){
        AbstractDateTime yesterday = FormatUtils.yesterday();
        String month = yesterday.toString("M");
        monthGoalTitleText.setText(String.format("%s月货量指标(吨)", month));
        revenueIndexText.setText("-");
        completionRateTitleText.setText(String.format("货量指标完成率(截止%s)","" + yesterday.toString("d/M")));
        completionRateText.setText("-");

        completionLayout.setVisibility(View.GONE);
        profitLayout.setVisibility(View.GONE);
    }
    /**
     * Completes the finishing task, so the queue is empty again for the next onResume.
     */
    private void markFirstLoadDone(){
        if (isFirstLoad) {
            isFirstLoad = false;
        }
        taskQueue.completeCurrent();
    }
    /**
     * Asks for the discount total of the user's own site for the current month; the callback
     * completes the task.
     */
    private void loadMonthDiscount(){
        this.showWaiting();
        UserModel user = PrefsStore.getInstance().getUserInfo();
        PolicyCompletionSo options = new PolicyCompletionSo();
        options.siteId = user.ownerSiteId;
        options.queryMonth = new DateTime();
        completionService.getTotalDiscountAmount( options, r->{onMonthDiscountLoaded(r);});
    }
    /**
     * Shared by the report task and the pull-to-refresh footer. Both reuse the request built in
     * enqueueTasks.
     */
    private void refreshFirstPage(){
        showWaiting();
        firstPageService.getFirstPage(firstPageRequest , r->{onFirstPageLoaded(r);});
    }
    /**
     * Any site type other than the exact text "承包区", including a null type, shows the completion
     * and profit tiles. Either way the task completes immediately.
     */
    private void showProfitSection() {
        String siteType = PrefsStore.getInstance().getUserInfo().ownerSiteType;
        if (!"承包区".equals(siteType)) {
            completionLayout.setVisibility(View.VISIBLE);
            profitLayout.setVisibility(View.VISIBLE);
        }
        taskQueue.completeCurrent();
    }
    /**
     * The queue is passed explicitly so the callback completes the same queue that started the
     * task.
     */
    private void loadNotifications(TaskQueue2 taskQueue) {
        showWaiting();
        bulletinService.searchPopUpNotice(r->{onBulletinListLoaded(taskQueue,r);});
    }
    /**
     * Shows the points panel and maps its two action texts to the join list and the history
     * screen. The controller loads the panel into jfPointsLayout, and the task completes right
     * after the load call returns.
     */
    private void showJfPanel(TaskQueue2 taskQueue) {
        jfPointsLayout.setVisibility(View.VISIBLE);
        jfPanelController.listener = new JfPanelController.OnActionListener() {
            @Override
            public void onAction(String action, Object sender) {
                if (action.equals("立即参与")) {
                    openJfList();
                } else if (action.equals("收益历史")) {
                    openJfHistory();
                }
            }
        };
        jfPanelController.load(this.jfPointsLayout);

        taskQueue.completeCurrent();
    }


    private void loadBanners(TaskQueue2 taskQueue)
    {
        showWaiting();
        bulletinService.searchRollNotice(r->{onBannerLoaded(taskQueue,r);});
    }
    /**
     * Hides the strip on failure or when no bulletins come back; otherwise it installs a fresh
     * adapter and starts auto-scroll after 3000 ms. Every path completes the banner task.
     */
    private void onBannerLoaded(TaskQueue2 taskQueue, BaseResModel r) {
        hideWaiting();
        if(!r.isSuccess){
            com.ixvoro.android.androidlibs.common.view.ToastUtil.show(
                    getContext(),r.serverMessage);
            bulletinLayout.setVisibility(View.GONE);
            taskQueue.completeCurrent();
            return ;
        }
        List<BFRMessage> messages = r.responseDataList;
        if(messages!=null&&messages.size()>0){
            bulletinAdapter = new BulletinAdapter();
            bulletinAdapter.bulletins = messages;
            bulletinPager.setAdapter(bulletinAdapter);
            // The remove before the post means a second successful load never leaves two scroll
            // loops running.
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask,3000);

        }else{
            bulletinLayout.setVisibility(View.GONE);
        }
        taskQueue.completeCurrent();
    }
    /**
     * A failed call toasts and completes without touching the pending list. A successful one
     * appends its messages, which the later pop-up task shows one by one.
     */
    private void onBulletinListLoaded(TaskQueue2 taskQueue, BaseResModel result){
        hideWaiting();
        if(!result.isSuccess){
            com.ixvoro.android.androidlibs.common.view.ToastUtil.show(
                    getContext(),result.serverMessage);
            taskQueue.completeCurrent();
            return ;
        }
        List<BFRMessage> messageList = (List<BFRMessage>)result.responseDataList;
        if(messageList!=null){
            pendingMessages.addAll(messageList);
        }
        taskQueue.completeCurrent();
    }
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            showNextBulletin();
            // Re-posts itself every 3000 ms until the view is destroyed. The remove before the post
            // keeps only one post pending.
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask,3000);
        }
    };
    /**
     * Advances one page and wraps to the first after the last. With three bulletins, from page 2
     * the index becomes 3, which is at least 3, so it goes back to 0.
     */
    private void showNextBulletin() {
        int i = bulletinPager.getCurrentItem() + 1;
        if (i >= bulletinAdapter.bulletins.size()) {
            i = 0;
        }
        bulletinPager.setCurrentItem(i,true);
    }
    /**
     * Shows the head of the pending list, or completes the pop-up task when none remain or the
     * fragment is detached. Each confirm path removes the shown message before coming back here,
     * so the loop ends when the list is empty.
     */
    private void showNextPendingMessage(TaskQueue2 taskQueue) {
        if(getContext() != null&&pendingMessages.size()>0){
            showBulletinDialog(pendingMessages.get(0),taskQueue);
        }
        else
            taskQueue.completeCurrent();
    }
    /**
     * Builds a non-cancelable pop-up with the title and the HTML body, cut with a limit of 200.
     * The holder on the confirm button lets the shared click listener dismiss this dialog and open
     * this message.
     */
    private void showBulletinDialog(BFRMessage message, TaskQueue2 taskQueue) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_up_notice, null);
        TextView title = (TextView)view.findViewById(R.id.textView_title);
        TextView body = (TextView)view.findViewById(R.id.textView_body);
        Button button = (Button)view.findViewById(R.id.btn_confirm);
        title.setText(message.title);
        body.setText( new com.ixvoro.android.transportboss.util.HtmlUtils().parseHtmlTruncated(message.articleBody,200));
        button .setOnClickListener(clickListener);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                pendingMessages.remove(message);
                showNextPendingMessage(taskQueue);
            }
        }).setView(view);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        NoticeDialogHolder holder = new NoticeDialogHolder();
        holder.message = message;
        holder.dialog = dialog;
        button.setTag(holder);

        dialog.show();

    }
    /**
     * The dialog cannot be dismissed from outside, so the location task stays open until one of
     * its two buttons is used.
     */
    private void showUpdateAddressDialog(TaskQueue2 taskQueue){
        com.ixvoro.android.transportboss.view.widget.ConfirmDialog dialog = new com.ixvoro.android.transportboss.view.widget.ConfirmDialog()
                .setCancelable(false).setTextSize(15)
                .setMessage("为了保护您账户的安全性，建议您更新网点的门店地址")
                .setPositiveText("去更新").setNegativeText("稍后");
        dialog.create(getActivity());
        dialog.show();
        com.ixvoro.android.transportboss.view.widget.ConfirmDialog.OnDialogActionListener listener =
                new com.ixvoro.android.transportboss.view.widget.ConfirmDialog.OnDialogActionListener(){

                    @Override
                    public void onAction(int action) {
                        // "去更新" leaves the task open until the location screen returns.
                        if(action==com.ixvoro.android.transportboss.view.widget.ConfirmDialog.ACTION_POSITIVE)
                            openLocation();
                        else taskQueue.completeCurrent();
                    }
                };
        // The listener is attached after show(); it is only consulted once a button is pressed.
        dialog.setOnDialogActionListener(listener);
    }
    // </editor-fold>

    // <editor-fold desc="Bind UI">


    // </editor-fold>
}
