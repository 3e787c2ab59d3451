/*
 * Shows one day's operating report for the user's site: the day's send and arrival weights, sign
 * and problem counts, and a rise-or-fall percentage for each. After the view is bound, `initData`
 * sets the date to now and calls `loadData`, which sends a DAY request through the presenter. The
 * presenter answers through `showData` or `showError`. The arrows and the date picker change
 * `currentDate` and reload. Tapping a metric block opens its chart screen with the shown date text
 * and mode 1.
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
import butterknife.Unbinder;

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
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;

import org.joda.time.DateTime;

public class OperationDayFragment extends BaseFragment implements OperationReportView {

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
     * Built in `onViewCreated` with this fragment as its view, so query results come back through
     * `showData` or `showError`.
     */
    OperationReportPresenter presenter;

    /**
     * Kept from `ButterKnife.bind` so `onDestroyView` can clear the view fields and click
     * listeners.
     */
    private Unbinder unbinder;

    /**
     * The day being shown. Every reload, arrow step and chart launch derives from it or from the
     * label text it sets.
     */
    private DateTime currentDate;
    /**
     * Captured once when the fragment instance is created. The next-day arrow compares against it,
     * not against the live clock.
     */
    private final DateTime today = FormatUtils.now();
    /**
     * Read from the stored user info in `initData`. It is passed only to the send, arrive and sign
     * chart launches.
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
        // The binder must run before `onViewCreated`, because `initData` writes to the bound text
        // views.
        unbinder = ButterKnife.bind(this, view);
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
        tvCurrentDate.setText(currentDate.toString("yyyy-MM-dd"));
        tvOperationTitle.setText("日运营数据");
        // The first query goes out before `siteId` is read. `siteId` only matters later, when a
        // metric block is tapped.
        loadData();
        siteId = PrefsStore.getInstance().getUserInfo().ownerSiteId;
    }

    public void loadData() {
        // Each request shows the waiting indicator. Both `showData` and `showError` hide it, so
        // every query path ends in one of them.
        showWaiting();
        CustomerOutReqModel param = new CustomerOutReqModel();
        // Asks for one day's figures. `collectDate` passes the whole `DateTime`, not the formatted
        // label.
        param.dateType = "DAY";
        param.collectDate = currentDate;
        presenter.queryReport(param);
    }

    @OnClick({R.id.activity_operation_list_llSend, R.id.activity_operation_list_llArrive, R.id.activity_operation_list_llSign,
             R.id.activity_operation_list_llProblem, R.id.activity_operation_list_ivDateLastDate,
            R.id.activity_operation_list_ivDateNextDate, R.id.activity_operation_list_llCurrentDate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_operation_list_ivDateLastDate:
                // Stepping back has no lower bound. Each tap moves one day and issues a new query.
                currentDate = currentDate.minusDays(1);
                tvCurrentDate.setText(currentDate.toString("yyyy-MM-dd"));
                loadData();
                break;
            case R.id.activity_operation_list_llCurrentDate:
                // The picker opens on `currentDate`. Joda months run 1 to 12 and the picker's run
                // 0 to 11, so the month is passed minus one.
                CompatDatePickerDialog dpdCurrentSendDate = new CompatDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Adds one back to the picker's zero-based month. For example, year 2020,
                        // month 2, day 5 builds the string "2020-3-5".
                        currentDate = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                        // A pick later than the current instant is refused with a toast. The label
                        // keeps its old text and no query is sent.
                        if (currentDate.getMillis() > FormatUtils.now().getMillis()) {
                            AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                        } else {
                            tvCurrentDate.setText(currentDate.toString("yyyy-MM-dd"));
                            loadData();
                        }
                    }
                }, currentDate.getYear(), currentDate.getMonthOfYear() - 1, currentDate.getDayOfMonth());
                // Caps the picker at the last millisecond of today, so future days cannot be
                // chosen in the picker itself.
                dpdCurrentSendDate.getDatePicker().setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());
                dpdCurrentSendDate.show();
                break;
            case R.id.activity_operation_list_ivDateNextDate:
                // Compares only the formatted day strings, so stepping forward stops once the
                // shown day equals the day captured in `today`.
                if (currentDate.toString("YYYY-MM-dd").equals(today.toString("YYYY-MM-dd"))) {
                    AppUtils.showToast("已选择到最近日期~");
                } else {
                    currentDate = currentDate.plusDays(1);
                    tvCurrentDate.setText(currentDate.toString("yyyy-MM-dd"));
                    loadData();
                }
                break;
            case R.id.activity_operation_list_llSend:
                // Each chart screen receives the label text (yyyy-MM-dd) and mode 1 for a daily
                // view. The problem chart takes no site id.
                SendChartActivity.start(siteId,tvCurrentDate.getText().toString(),1);
                break;
            case R.id.activity_operation_list_llArrive:
                ArriveChartActivity.start(siteId,tvCurrentDate.getText().toString(),1);
                break;
            case R.id.activity_operation_list_llSign:
                SignChartActivity.launch(siteId,tvCurrentDate.getText().toString(),1);
                break;
            case R.id.activity_operation_list_llProblem:
                ProblemChartActivity.start(tvCurrentDate.getText().toString(),1);
                break;
        }
    }

    @Override
    public void showData(OperationDayMonthResModel responseModel) {
        hideWaiting();

        // The weights are divided by 1000 before formatting to three decimals.
        tvSendAmount.setText(FormatUtils.formatDecimal(responseModel.sendWeight / 1000, 3));
        tvArriveAmount.setText(FormatUtils.formatDecimal(responseModel.arrivalWeight / 1000, 3));
        tvSignAmount.setText("" + responseModel.signNum);
        tvProblemAmount.setText("" + responseModel.problemNum);

        // The send percentage goes to its own rate view. The arrive, sign and problem percentages
        // are drawn on their title views.
        showPercent(responseModel.sendPercent, tvSendIncreaseRate);
        showPercent(responseModel.arrivalPercent, tvArrive);
        showPercent(responseModel.signPercent, tvSign);
        showPercent(responseModel.problemPercent, tvProblem);
    }

    private void showPercent(double percent, TextView tv) {
        // Only a strictly positive value counts as a rise. Zero takes the red down-arrow branch
        // and gets no "+" prefix.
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
        // The percent views are made visible only here, once data has arrived.
        tv.setVisibility(View.VISIBLE);
    }


    private Drawable loadTriangleDrawable(int id) {
        Drawable drawable = getResources().getDrawable(id);

        // `setCompoundDrawables` draws nothing for a drawable without bounds, so the bounds are
        // set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    @Override
    public void showError(String error) {
        hideWaiting();
        AppUtils.showToast(error);

        // Only the four amounts are reset to "--". The percentage views keep whatever a previous
        // `showData` put there.
        tvSendAmount.setText("--");
        tvSignAmount.setText("--");
        tvArriveAmount.setText("--");
        tvProblemAmount.setText("--");
    }


    @Override
    public void onResume(){
        super.onResume();
        PageTracker.logMessage("日运营数据页面");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // `unbind` throws if it is called twice. Nulling the field after the first call prevents a
        // second call.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
