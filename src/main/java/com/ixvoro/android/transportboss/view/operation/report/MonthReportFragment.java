/*
 * Shows one month's operation totals with change percentages, reusing the day screen's layout.
 * onCreateView binds the widgets and registers one listener on six view ids; onViewCreated creates
 * the presenter, and initData starts at the current month and loads. loadData sends a MONTH
 * request built from selectedDate, answered through showData or showError. Prev, next and the
 * month picker move selectedDate and reload, and the three buttons open chart screens with the
 * yyyy-MM text.
 */
package com.ixvoro.android.transportboss.view.operation.report;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.OperationDayMonthResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.base.ReportFragment;
import com.ixvoro.android.transportboss.view.operation.arrive.ArriveChartActivity;
import com.ixvoro.android.transportboss.view.operation.send.SendChartActivity;
import com.ixvoro.android.transportboss.view.operation.sign.SignChartActivity;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.ixvoro.android.transportboss.log.PageTracker;

import org.joda.time.DateTime;

/**
 * 根据日期查询运营数据
 */
public class MonthReportFragment extends ReportFragment implements OperationReportView {

    /**
     * Null until onCreateView binds them; initData and handleClick depend on that having run.
     */
    ImageView prevButton;

    TextView dateText;

    ImageView nextButton;

    TextView titleText;

    TextView sendPercentText;

    TextView sendWeightText;

    TextView signNumText;

    TextView signPercentText;

    TextView arrivalWeightText;

    TextView arrivalPercentText;

    LinearLayout pickerLayout;

    /**
     * Created in onViewCreated before initData, since initData's loadData calls queryReport on it.
     */
    OperationReportPresenter presenter;
    /**
     * Holds a full DateTime, day and time included, though only year and month are shown; the
     * request sends it whole.
     */
    private DateTime selectedDate;                  // 当前所选择的日期
    /**
     * Captured once when the fragment is built; the next-month limit uses its month.
     */
    private final DateTime currentDate = FormatUtils.now(); // 当前时间
    Long ownerSiteId;                         // 货站id

    /**
     * selectedDate must be set before loadData reads it; ownerSiteId is only needed later by the
     * chart buttons.
     */
    private void initData() {
        selectedDate = FormatUtils.now();
        dateText.setText(selectedDate.toString("yyyy-MM"));
        titleText.setText("月运营数据");
        loadData();
        ownerSiteId = PrefsStore.getInstance().getUserInfo().ownerSiteId;
    }

    /**
     * 事件监听
     */
    private View.OnClickListener clickListener = view -> onClickListener(view);

    private void onClickListener(View view) {
        handleClick(view);
    }

    /**
     * 属性注册事件
     */
    private void bindClickListeners(View rootView, int[] viewIdArray) {
        // Each id must exist in the inflated layout, otherwise findViewById returns null and the
        // call throws.
        for (int viewId : viewIdArray) {
            rootView.findViewById(viewId).setOnClickListener(clickListener);
        }
    }

    /**
     * 加载图片资源
     */
    private Drawable loadScaledDrawable(int resourceId) {
        Drawable drawable = getResources().getDrawable(resourceId);
        // Bounds are required because setCompoundDrawables draws at the drawable's current bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 设置涨幅
     *
     * @param percent  百分比数据
     * @param textView 对应的控件
     */
    private void setPercent(double percent, TextView textView) {
        // Zero counts as a fall: only values above 0 get the up style and the plus sign.
        if (percent > 0) {
            textView.setBackgroundResource(R.drawable.shape_percent_up);
            textView.setCompoundDrawables(loadScaledDrawable(R.drawable.icon_yunying_shangsheng), null, null, null);
            textView.setText("+" + FormatUtils.formatDecimal(percent, 2) + "%");
        } else {
            textView.setCompoundDrawables(loadScaledDrawable(R.drawable.icon_yunying_xiajiang), null, null, null);
            textView.setBackgroundResource(R.drawable.shape_percent_down);
            textView.setText(FormatUtils.formatDecimal(percent, 2) + "%");
        }
        // Percent views keep their last state after showError, which only resets the three totals.
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        // Clears the loading state first, then shows the message and dashes in place of the
        // totals.
        hideLoading();
        AppUtils.showToast(error);
        sendWeightText.setText("--");
        signNumText.setText("--");
        arrivalWeightText.setText("--");
    }

    @Override
    public void showData(OperationDayMonthResModel model) {
        hideLoading();
        // Weights are divided by 1000.0 and formatted to three places, so 12000 becomes 12.0
        // before formatting.
        sendWeightText.setText(FormatUtils.formatDecimal(model.sendWeight / 1000.0, 3) + "");
        signNumText.setText(model.signNum + "");
        arrivalWeightText.setText(FormatUtils.formatDecimal(model.arrivalWeight / 1000.0, 3) + "");
        setPercent(model.sendPercent, sendPercentText);
        setPercent(model.signPercent, signPercentText);
        setPercent(model.arrivalPercent, arrivalPercentText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the day screen's layout, so the ids carry day names; initData sets the month
        // title and date format.
        View rootView = inflater.inflate(R.layout.fragment_day_report, container, false);
        prevButton = (ImageView) rootView.findViewById(R.id.iv_report_day_query_prev);
        dateText = (TextView) rootView.findViewById(R.id.tv_report_day_query_date);
        nextButton = (ImageView) rootView.findViewById(R.id.iv_report_day_query_next);
        titleText = (TextView) rootView.findViewById(R.id.tv_report_day_query_title);
        sendPercentText = (TextView) rootView.findViewById(R.id.tv_report_day_query_percent_send);
        sendWeightText = (TextView) rootView.findViewById(R.id.tv_report_day_query_send_weight);
        signNumText = (TextView) rootView.findViewById(R.id.tv_report_day_query_sign);
        signPercentText = (TextView) rootView.findViewById(R.id.tv_report_day_query_percent_sign);
        arrivalWeightText = (TextView) rootView.findViewById(R.id.tv_report_day_query_arrive);
        arrivalPercentText = (TextView) rootView.findViewById(R.id.tv_report_day_query_percent_arrive);
        pickerLayout = (LinearLayout) rootView.findViewById(R.id.ll_report_day_query_picker);

        // 添加点击监听
        int[] viewIdArray = {
                R.id.iv_report_day_query_prev, R.id.iv_report_day_query_next,
                R.id.tv_report_day_query_btn_send, R.id.tv_report_day_query_btn_sign,
                R.id.tv_report_day_query_btn_arrive, R.id.ll_report_day_query_picker
        };
        bindClickListeners(rootView, viewIdArray);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("月运营数据页面");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new OperationReportPresenterImpl(this);
        initData();
    }

    public void loadData() {
        // Paired with hideLoading in showData and showError, which the presenter calls on its
        // no-network, error and response paths.
        showLoading();
        CustomerOutReqModel model = new CustomerOutReqModel();
        // MONTH is what sets this request apart from the day screen's; selectedDate is sent as is.
        model.dateType = "MONTH";
        model.collectDate = selectedDate;
        presenter.queryReport(model);
    }

    /**
     * 点击事件hanlder
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            // 向前跳转一个月
            case R.id.iv_report_day_query_prev:
                // Joda clamps to the month's last valid day, e.g. stepping back from day 31 into a
                // 30-day month gives day 30, and later steps keep 30; the shown text ignores the
                // day.
                selectedDate = selectedDate.minusMonths(1);
                dateText.setText(selectedDate.toString("yyyy-MM"));
                loadData();
                break;

            // 向后跳转一个月
            case R.id.iv_report_day_query_next:
                // Compares year and month against the startup month. That month or any later one
                // blocks, so stepping forward stops there.
                if (FormatUtils.isMonthOnOrAfter(selectedDate, currentDate)) {
                    AppUtils.showToast("已选择到最近月份~");
                } else {
                    selectedDate = selectedDate.plusMonths(1);
                    dateText.setText(selectedDate.toString("yyyy-MM"));
                    loadData();
                }
                break;

            case R.id.tv_report_day_query_btn_arrive:   // 点击了到件按钮
                // Passes the yyyy-MM text and 2, where the day screen passes a yyyy-MM-dd text and
                // 1.
                ArriveChartActivity.start(ownerSiteId, dateText.getText().toString(), 2);
                break;

            case R.id.tv_report_day_query_btn_send:     // 点击了发件按钮
                SendChartActivity.start(ownerSiteId, dateText.getText().toString(), 2);
                break;

            case R.id.tv_report_day_query_btn_sign:     // 点击了签收按钮
                SignChartActivity.launch(ownerSiteId, dateText.getText().toString(), 2);
                break;

            case R.id.ll_report_day_query_picker: // 点击了日期选择
                // The dialog opens on selectedDate, with the month lowered by one for the picker's
                // 0-based months.
                MonthPickerDialog monthPickerDialog = new MonthPickerDialog(
                        getContext(),
                        R.style.month_picker_dialog, // 对话框主题
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                                // month + 1 restores the 1-based month, and the returned day
                                // replaces the old one; unlike the day screen's picker, no date
                                // check runs before it is applied and loaded.
                                selectedDate = DateTime.parse(
                                        ((year) + "-"
                                                + (month + 1) + "-"
                                                + (date)));
                                dateText.setText(selectedDate.toString("yyyy-MM"));
                                loadData();
                            }
                        },
                        selectedDate.getYear(),
                        selectedDate.getMonthOfYear() - 1,
                        selectedDate.getDayOfMonth());
                monthPickerDialog.show();
                break;
        }
    }

}
