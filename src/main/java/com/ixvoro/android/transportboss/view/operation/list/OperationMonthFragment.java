/*
 * Shows one month's operating report for the user's site, using the same layout and presenter flow
 * as the daily screen. After binding, `initData` sets the month to now and `loadData` sends a
 * MONTH request. The presenter answers through `showData` or `showError`. The arrows move by whole
 * months, and a month picker can set any month it offers. Tapping a metric block opens its chart
 * with the yyyy-MM label and mode 2.
 */
package com.ixvoro.android.transportboss.view.operation.list;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.OperationDayMonthResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.operation.arrive.ArriveChartActivity;
import com.ixvoro.android.transportboss.view.operation.report.OperationReportPresenter;
import com.ixvoro.android.transportboss.view.operation.report.OperationReportPresenterImpl;
import com.ixvoro.android.transportboss.view.operation.report.OperationReportView;
import com.ixvoro.android.transportboss.view.operation.problem.chart.ProblemChartActivity;
import com.ixvoro.android.transportboss.view.operation.send.SendChartActivity;
import com.ixvoro.android.transportboss.view.operation.sign.SignChartActivity;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;

import org.joda.time.DateTime;

public class OperationMonthFragment extends BaseFragment implements OperationReportView {

    @BindView(R.id.activity_operation_list_ivDateLastDate)
    ImageView ivDateLastDate;
    @BindView(R.id.activity_operation_list_tvCurrentDate)
    TextView tvCurrentDate;
    @BindView(R.id.activity_operation_list_ivDateNextDate)
    ImageView ivDateNextDate;
    @BindView(R.id.activity_operation_list_tvOperationTitle)
    TextView tvOperationTitle;
    @BindView(R.id.activity_operation_list_tvSendIncreaseRate)
    TextView tvSendIncreaseRate;
    @BindView(R.id.activity_operation_list_tvSendAmount)
    TextView tvSendAmount;
    @BindView(R.id.activity_operation_list_tvSignAmount)
    TextView tvSignAmount;
    @BindView(R.id.activity_operation_list_tvSign)
    TextView tvSign;
    @BindView(R.id.activity_operation_list_tvArriveAmount)
    TextView tvArriveAmount;
    @BindView(R.id.activity_operation_list_tvArrive)
    TextView tvArrive;
    @BindView(R.id.activity_operation_list_tvProblemAmount)
    TextView tvProblemAmount;
    @BindView(R.id.activity_operation_list_tvProblem)
    TextView tvProblem;
    @BindView(R.id.activity_operation_list_llCurrentDate)
    LinearLayout llCurrentDate;

    /**
     * Created in `onViewCreated` with this fragment as its view. Results return through `showData`
     * or `showError`.
     */
    OperationReportPresenter presenter;

    /**
     * The month shown. Its day-of-month is carried along but is not displayed, since the label
     * uses yyyy-MM.
     */
    private DateTime currentDate;
    /**
     * Fixed when the fragment instance is created. It bounds forward stepping in `onClick`.
     */
    private final DateTime today = FormatUtils.now();
    /**
     * Filled from the stored user info in `initData` and used only when launching the send, arrive
     * and sign charts.
     */
    Long siteId;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_operation_list, container, false);
        // Binding must happen here, because `initData` in `onViewCreated` already writes to the
        // bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new OperationReportPresenterImpl(this);
        initData();

    }

    private void initData() {
        currentDate = FormatUtils.now();
        tvCurrentDate.setText(currentDate.toString("yyyy-MM"));
        tvOperationTitle.setText("月运营数据");
        // The first query is sent before `siteId` is read. `siteId` is needed only when a chart is
        // opened.
        loadData();
        siteId = PrefsStore.getInstance().getUserInfo().ownerSiteId;
    }

    public void loadData() {
        // Every request shows the waiting indicator, which both `showData` and `showError` hide.
        showWaiting();
        CustomerOutReqModel param = new CustomerOutReqModel();
        // Asks for a month's totals. The full `DateTime` is sent as `collectDate`.
        param.dateType = "MONTH";
        param.collectDate = currentDate;
        presenter.queryReport(param);
    }

    @OnClick({R.id.activity_operation_list_llSend, R.id.activity_operation_list_llArrive, R.id.activity_operation_list_llSign,
            R.id.activity_operation_list_llProblem, R.id.activity_operation_list_ivDateLastDate,
            R.id.activity_operation_list_ivDateNextDate, R.id.activity_operation_list_llCurrentDate})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.activity_operation_list_ivDateLastDate:
                // Stepping back is unbounded and moves one calendar month per tap. Joda clamps the
                // day when needed, so 31 March becomes 29 or 28 February.
                currentDate = currentDate.minusMonths(1);
                tvCurrentDate.setText(currentDate.toString("yyyy-MM"));
                loadData();
                break;
            case R.id.activity_operation_list_llCurrentDate:
                // The dialog starts at `currentDate`, and its month is shifted to the picker's
                // zero-based form.
                MonthPickerDialog dpdCurrentSendDate = new MonthPickerDialog(getContext(), R.style.SpinnerDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Restores the 1-to-12 month before parsing. Unlike the daily screen, no
                        // future check is made here, and the chosen month is shown and queried
                        // directly.
                        currentDate = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                        tvCurrentDate.setText(currentDate.toString("yyyy-MM"));
                        loadData();
                    }
                }, currentDate.getYear(), currentDate.getMonthOfYear() - 1, currentDate.getDayOfMonth());
                dpdCurrentSendDate.show();
                break;
            case R.id.activity_operation_list_ivDateNextDate:
                // Going forward stops once year and month reach or pass the month captured in today.
                if (FormatUtils.isMonthOnOrAfter(currentDate, today)) {
                    AppUtils.showToast("已选择到最近月份~");
                } else {
                    currentDate = currentDate.plusMonths(1);
                    tvCurrentDate.setText(currentDate.toString("yyyy-MM"));
                    loadData();
                }
                break;
            case R.id.activity_operation_list_llSend:
                // Chart screens get the yyyy-MM label and mode 2 for a monthly view. The problem
                // chart takes no site id.
                SendChartActivity.start(siteId,tvCurrentDate.getText().toString(),2);
                break;
            case R.id.activity_operation_list_llArrive:
                ArriveChartActivity.start(siteId,tvCurrentDate.getText().toString(),2);
                break;
            case R.id.activity_operation_list_llSign:
                SignChartActivity.launch(siteId,tvCurrentDate.getText().toString(),2);
                break;
            case R.id.activity_operation_list_llProblem:
                ProblemChartActivity.start(tvCurrentDate.getText().toString(),2);
                break;
        }
    }

    @Override
    public void showData(OperationDayMonthResModel responseModel) {
        hideWaiting();

        // The weights are divided by 1000 and formatted to three decimals. The leading "" turns
        // the result into a String.
        tvSendAmount.setText("" + FormatUtils.formatDecimal(responseModel.sendWeight / 1000, 3));
        tvArriveAmount.setText("" + FormatUtils.formatDecimal(responseModel.arrivalWeight / 1000, 3));
        tvSignAmount.setText("" + responseModel.signNum);
        tvProblemAmount.setText("" + responseModel.problemNum);

        // The send rate has its own view. The other three percentages are drawn on their title
        // views.
        showPercent(responseModel.sendPercent, tvSendIncreaseRate);
        showPercent(responseModel.arrivalPercent, tvArrive);
        showPercent(responseModel.signPercent, tvSign);
        showPercent(responseModel.problemPercent, tvProblem);
    }

    private void showPercent(double percent, TextView tv) {
        // A value above zero shows the green up arrow with a "+" prefix. Zero and negative values
        // show the red down arrow with no added sign.
        if (percent > 0) {
            // 上升
            tv.setBackgroundResource(R.drawable.stroke_green_solid_green);
            tv.setCompoundDrawables(loadTriangleDrawable(R.drawable.up_triangle), null, null, null);
            tv.setText("+" + FormatUtils.formatDecimal(percent, 2) + "%");
        } else {
            // 下降
            tv.setCompoundDrawables(loadTriangleDrawable(R.drawable.down_triangle), null, null, null);
            tv.setBackgroundResource(R.drawable.stroke_red_solid_red);
            tv.setText(FormatUtils.formatDecimal(percent, 2) + "%");
        }
        // The percent views become visible only after the first successful response.
        tv.setVisibility(View.VISIBLE);
    }


    private Drawable loadTriangleDrawable(int id) {
        Drawable drawable = getResources().getDrawable(id);

        // Without bounds, `setCompoundDrawables` would show no arrow, so the drawable is sized to
        // its minimum dimensions.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    @Override
    public void showError(String error) {
        hideWaiting();
        AppUtils.showToast(error);

        // Resets the four amounts to "--". The percentage views keep their last state.
        tvSendAmount.setText("--");
        tvSignAmount.setText("--");
        tvArriveAmount.setText("--");
        tvProblemAmount.setText("--");
    }


    @Override
    public void onResume(){
        super.onResume();
        // Logs a page view each time the fragment resumes, not only on first display.
        PageTracker.logMessage("月运营数据页面");
    }
}
