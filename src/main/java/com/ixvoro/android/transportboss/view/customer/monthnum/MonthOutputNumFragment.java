/*
 * Shows one month's figures: a total derived from sendWeight, a change percentage with an up or
 * down arrow, and a list of quantities for the month held in selectedMonth. Arrow buttons step the
 * month back or forward, and the month label opens a month picker. Each change updates the label
 * and calls loadData, which copies the month into the shared request and asks the presenter for
 * data. The presenter answers through showOutput or showError, and both hide the waiting indicator
 * that loadData showed. The presenter lives from onViewCreated to onDestroyView.
 */
package com.ixvoro.android.transportboss.view.customer.monthnum;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

import org.joda.time.DateTime;

public class MonthOutputNumFragment extends BaseFragment implements MonthOutputNumContract.MonthOutputNumView {
    @BindView(R.id.fragment_month_output_num_monthTv)
    TextView monthTv;
    @BindView(R.id.fragment_month_output_num_numTv)
    TextView numTv;
    @BindView(R.id.fragment_month_output_num_percentTv)
    TextView percentTv;
    @BindView(R.id.fragment_month_output_num_recyclerView)
    MyRecyclerView recyclerView;
    @BindView(R.id.fragment_month_output_num_recyclerParentLayout)
    ZCJBPullToRefreshLayout recyclerParentLayout;
    @BindView(R.id.fragment_month_output_num_beforeMonth)
    ImageButton beforeMonth;
    @BindView(R.id.fragment_month_output_num_lastMonth)
    ImageButton lastMonth;

    /**
     * Created once in initView and reused for every load; only collectDate changes between
     * requests.
     */
    private CustomerOutReqModel request;
    MonthOutputNumContract.MonthOutputNumPresenter presenter;

    MonthOutputNumListAdapter listAdapter;

    /**
     * Fixed when the fragment is constructed; it is both the starting month and the upper limit
     * for stepping forward.
     */
    private final DateTime currentMonth = FormatUtils.now();
    /**
     * Month currently shown; monthTv shows it as yyyy-MM and loadData copies it into the request.
     */
    private DateTime selectedMonth;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month_output_num, container, false);
        // Binding here fills the view fields that initView later uses in onViewCreated, so binding
        // must come first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends with loadData, which
        // calls it.
        presenter = new MonthOutputNumPresenterImpl(this);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Paired with its creation in onViewCreated, so each created view gets its own presenter.
        presenter.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        request = new CustomerOutReqModel();
        request.dateType = "MONTH";
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        listAdapter = new MonthOutputNumListAdapter(getContext());
        recyclerView.setAdapter(listAdapter);
        recyclerParentLayout.setTryAgainClickListener(new ZCJBPullToRefreshLayout.TryAgainListener() {
            @Override
            public void onTryAgain() {

            }
        });

        // Start on the current month and load it right away, so the screen has data when first
        // shown.
        selectedMonth = currentMonth;
        request.collectDate = selectedMonth;
        monthTv.setText(selectedMonth.toString("yyyy-MM"));
        loadData();
    }

    @OnClick({R.id.fragment_month_output_num_monthTv, R.id.fragment_month_output_num_lastMonth, R.id.fragment_month_output_num_beforeMonth})
    @SuppressWarnings("SuspiciousNameCombination")
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_month_output_num_monthTv:
                // Appending -01 turns the yyyy-MM label into a full date on the first day of the
                // shown month; for a label ending in -03, the month of year is 3.
                DateTime dateTime = DateTime.parse(monthTv.getText().toString() + "-01");
                // The picker opens on the shown month, passed 0-based as DatePicker expects, hence
                // getMonthOfYear() - 1.
                MonthPickerDialog pickerDialog = new MonthPickerDialog(getContext(), R.style.SpinnerDatePickerDialogTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months start at 0, so month 2 from the picker becomes
                                // 3 in the text that is parsed.
                                selectedMonth = DateTime.parse(year + "-" + (month + 1));
                                monthTv.setText(selectedMonth.toString("yyyy-MM"));
                                loadData();
                            }
                        }, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                // The latest selectable date is the last millisecond of today, so the picker
                // cannot offer a later month.
                pickerDialog.getDatePicker().setMaxDate(DateTime.now().millisOfDay().withMaximumValue().getMillis());
                pickerDialog.show();
                break;
            case R.id.fragment_month_output_num_beforeMonth:
                // No lower limit applies when stepping back.
                selectedMonth = selectedMonth.minusMonths(1);
                monthTv.setText(selectedMonth.toString("yyyy-MM"));
                loadData();
                break;
            case R.id.fragment_month_output_num_lastMonth:
                // Do not step past the current month
                if (!FormatUtils.isMonthOnOrAfter(currentMonth, selectedMonth.plusMonths(1))) {
                    // The selection stays unchanged and nothing is loaded; the toast names the
                    // latest allowed month.
                    AppUtils.showToast("可查询最大月份为" + currentMonth.toString("yyyy-MM"));
                } else {
                    selectedMonth = selectedMonth.plusMonths(1);
                    monthTv.setText(selectedMonth.toString("yyyy-MM"));
                    loadData();
                }
                break;
        }
    }

    public void loadData() {
        showWaiting();
        // Copied on every load because each navigation step replaces selectedMonth with a new
        // DateTime rather than changing it.
        request.collectDate = selectedMonth;
        presenter.requestOutput(request);
    }

    @Override
    public void showOutput(CustomerOutResModel resModel) {
        hideWaiting();
        // Divides by 1000 and keeps 3 decimals; a sendWeight of 12345 is formatted from 12.345.
        numTv.setText(FormatUtils.formatDecimal(Double.valueOf(resModel.sendWeight / 1000.0), 3));
        Resources resources = getContext().getResources();
        // Only a positive change gets a plus sign and the up arrow; a value of 0 takes the else
        // branch and shows the down arrow.
        if (resModel.sendPercent > 0) {
            percentTv.setText("  +" + FormatUtils.formatDecimal(resModel.sendPercent, 2) + "%");
            percentTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.up_triangle), null, null, null);
        } else {
            percentTv.setText("  " + FormatUtils.formatDecimal(resModel.sendPercent, 2) + "%");
            percentTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.down_triangle), null, null, null);
        }

        if (FormatUtils.isEmpty(resModel.dataList)) {
            recyclerParentLayout.showLoadingView();
        } else {
            recyclerParentLayout.showContent();
            if (resModel.dataList != null) {
                for (CustomerOutResModel.CargoQuantity quantity : resModel.dataList) {
                    // Each item is stamped with the month it was loaded for, so every list item
                    // carries that month.
                    quantity.date = selectedMonth;
                }
            }
            listAdapter.setCargoQuantities(resModel.dataList);
        }
    }

    @Override
    public void showError(String msg) {
        hideWaiting();
        AppUtils.showToast(msg);
    }
}
