/*
 * Shows one day's operation totals with their change percentages and lets the user step through
 * days or pick one. onCreateView binds the widgets and the shared click listener, then
 * onViewCreated creates the presenter and initData starts at today and loads. Each loadData builds
 * a DAY request from selectedDate and hands it to the presenter, which answers through showData or
 * showError. Prev, next and the picker move selectedDate and reload, and the three buttons open
 * chart screens with the shown date text.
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
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.log.PageTracker;

import org.joda.time.DateTime;

/**
 * 根据日期查询运营数据
 */
public class DayReportFragment extends ReportFragment implements OperationReportView {

    /**
     * The view fields stay null until onCreateView binds them, so initData and handleClick can
     * only run after it.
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
     * Created in onViewCreated, so each new view gets a fresh presenter that holds this fragment
     * as its view.
     */
    OperationReportPresenter presenter;
    /**
     * Starts as now(), time of day included; prev and next keep that time, while a picked date
     * replaces it with the parsed value.
     */
    private DateTime selectedDate;                  // 当前所选择的日期
    /**
     * Fixed when the fragment is constructed; the next-day limit compares against this day,
     * whereas the picker checks FormatUtils.now() at the moment of choosing.
     */
    private final DateTime currentDate = FormatUtils.now(); // 当前时间
    Long ownerSiteId;                         // 货站id

    /**
     * loadData reads selectedDate, so it must be set first; the request does not use ownerSiteId,
     * so filling it afterwards is harmless.
     */
    private void initData() {
        selectedDate = FormatUtils.now();
        dateText.setText(selectedDate.toString("yyyy-MM-dd"));
        titleText.setText("日运营数据");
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
     * 加载图片资源
     */
    private Drawable loadScaledDrawable(int resourceId) {
        Drawable drawable = getResources().getDrawable(resourceId);
        // setCompoundDrawables draws at the drawable's current bounds, so without these the icon
        // would have zero size and not appear.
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
        // Only a strictly positive value gets the up style and a plus sign; zero goes to the down
        // branch with no sign, and a negative value carries its own minus from the number.
        if (percent > 0) {
            textView.setBackgroundResource(R.drawable.shape_percent_up);
            textView.setCompoundDrawables(loadScaledDrawable(R.drawable.icon_yunying_shangsheng), null, null, null);
            textView.setText("+" + FormatUtils.formatDecimal(percent, 2) + "%");
        } else {
            textView.setCompoundDrawables(loadScaledDrawable(R.drawable.icon_yunying_xiajiang), null, null, null);
            textView.setBackgroundResource(R.drawable.shape_percent_down);
            textView.setText(FormatUtils.formatDecimal(percent, 2) + "%");
        }
        // The percent views become visible only here, and showError leaves them untouched, so
        // after a failed reload they still show the last successful values.
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        // Dashes replace the three totals so a failed query leaves no earlier numbers in place.
        hideLoading();
        AppUtils.showToast(error);
        sendWeightText.setText("--");
        signNumText.setText("--");
        arrivalWeightText.setText("--");
    }

    @Override
    public void showData(OperationDayMonthResModel model) {
        hideLoading();
        // Weights are divided by 1000.0 and formatted to three places, e.g. a sendWeight of 2500
        // becomes 2.5 before formatting; the sign count is shown as is.
        sendWeightText.setText(FormatUtils.formatDecimal((model.sendWeight / 1000.0), 3));
        signNumText.setText(model.signNum + "");
        arrivalWeightText.setText(FormatUtils.formatDecimal((model.arrivalWeight / 1000.0), 3));
        setPercent(model.sendPercent, sendPercentText);
        setPercent(model.arrivalPercent, arrivalPercentText);
        setPercent(model.signPercent, signPercentText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_report_day_query_btn_send).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_report_day_query_btn_sign).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_report_day_query_btn_arrive).setOnClickListener(clickListener);
        pickerLayout.setOnClickListener(clickListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page name on every resume, not only the first showing.
        PageTracker.logMessage("日运营数据页面");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initData, because initData calls loadData, which calls
        // presenter.queryReport; swapping these lines would throw a NullPointerException.
        presenter = new OperationReportPresenterImpl(this);
        initData();
    }

    public void loadData() {
        // The loading indicator is cleared by showData or showError, which the presenter calls on
        // its no-network, error and response paths.
        showLoading();
        CustomerOutReqModel model = new CustomerOutReqModel();
        // DAY is what sets this request apart from the month screen's; collectDate carries the
        // full DateTime, time of day included.
        model.dateType = "DAY";
        model.collectDate = selectedDate;
        presenter.queryReport(model);
    }

    /**
     * 点击事件hanlder
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            // 向前跳转了一天
            case R.id.iv_report_day_query_prev:
                // There is no lower limit; the user can step back any number of days.
                selectedDate = selectedDate.minusDays(1);
                dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                loadData();
                break;

            // 向后跳转了一天
            case R.id.iv_report_day_query_next:
                // The day strings are compared as text so time of day is ignored; once
                // selectedDate reaches the day held in currentDate, forward steps stop.
                if (selectedDate.toString("YYYY-MM-dd").equals(currentDate.toString("YYYY-MM-dd"))) {
                    AppUtils.showToast("已选择到最近日期~");
                } else {
                    selectedDate = selectedDate.plusDays(1);
                    dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                    loadData();
                }
                break;

            case R.id.tv_report_day_query_btn_arrive:   // 点击了到件按钮
                // The date comes from the shown text in yyyy-MM-dd form, not from selectedDate,
                // and the 1 here is 2 on the month screen.
                ArriveChartActivity.start(ownerSiteId, dateText.getText().toString(), 1);
                break;

            case R.id.tv_report_day_query_btn_send:     // 点击了发件按钮
                SendChartActivity.start(ownerSiteId, dateText.getText().toString(), 1);
                break;

            case R.id.tv_report_day_query_btn_sign:     // 点击了签收按钮
                SignChartActivity.launch(ownerSiteId, dateText.getText().toString(), 1);
                break;

            case R.id.ll_report_day_query_picker:        // 点击了日期选择
                // The dialog opens on selectedDate, with the month lowered by one because
                // DatePicker counts months from 0 while Joda's getMonthOfYear counts from 1.
                CompatDatePickerDialog datePickerDialog = new CompatDatePickerDialog(
                        getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                                // month + 1 turns the picker's 0-based month back into a 1-based
                                // one, e.g. index 2 becomes 3 in the parsed text.
                                DateTime picked = DateTime.parse(
                                        ((year) + "-"
                                                + (month + 1) + "-"
                                                + (date)));
                                // Rejects a value later than now in milliseconds; together with
                                // the dialog's max date this keeps future days out.
                                if (picked.getMillis() > FormatUtils.now().getMillis()) {
                                    AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                                } else {
                                    selectedDate = picked;
                                    dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                                    loadData();
                                }
                            }
                        },
                        selectedDate.getYear(),
                        selectedDate.getMonthOfYear() - 1,
                        selectedDate.getDayOfMonth());
                // 设置只能选择当天以前日期
                datePickerDialog.getDatePicker().setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());

                datePickerDialog.show();
                break;
        }

    }

}
