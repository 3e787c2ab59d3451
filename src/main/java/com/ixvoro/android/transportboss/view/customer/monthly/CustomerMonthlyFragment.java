/*
 * Shows one month's total shipped weight and percent change, with a per-customer list underneath.
 * It starts on the current month, and the previous, next and month-picker controls all change
 * selectedMonth and then call loadData. The presenter answers asynchronously through showSummary
 * or showError. The presenter must exist before initViews runs, because initViews triggers the
 * first load.
 */
package com.ixvoro.android.transportboss.view.customer.monthly;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

import org.joda.time.DateTime;

public class CustomerMonthlyFragment extends BaseFragment implements CustomerMonthlyView {

    TextView monthText;
    TextView weightText;
    TextView percentText;
    MyRecyclerView recyclerView;
    ZCJBPullToRefreshLayout refreshLayout;

    ImageButton prevButton;
    ImageButton nextButton;

    CustomerMonthlyAdapter adapter;

    CustomerMonthlyPresenter presenter;

    /**
     * The month on screen; every navigation path updates this, the month label and then reloads.
     */
    private DateTime selectedMonth;
    private CustomerOutReqModel request;
    /**
     * Captured once when the fragment is constructed, and used as the upper bound for the next
     * button.
     */
    private final DateTime currentMonth = FormatUtils.now();
    /**
     * One listener is shared by the prev, next and month views, and handleClick tells them apart
     * by id.
     */
    private View.OnClickListener clickListener = view -> onViewClick(view);

    private void onViewClick(View view) {
        handleClick(view);
    }

    private void initViews(View view) {
        // A single request object is reused for every load, with the date type fixed to MONTH and
        // only collectDate changing.
        request = new CustomerOutReqModel();
        request.dateType = "MONTH";

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomerMonthlyAdapter(getContext());
        recyclerView.setAdapter(adapter);
        refreshLayout.setTryAgainClickListener(new ZCJBPullToRefreshLayout.TryAgainListener() {
            @Override
            public void onTryAgain() {
            }
        });
        selectedMonth = currentMonth;
        request.collectDate = currentMonth;
        monthText.setText(currentMonth.toString("yyyy-MM"));
        // Needs presenter, so initViews must run after the presenter is built in onViewCreated.
        loadData();
    }

    @Override
    public void showError(String message) {
        // Clears the waiting state that loadData showed before the toast appears.
        hideWaiting();
        AppUtils.showToast(message);
    }

    @Override
    public void showSummary(CustomerOutResModel summary) {
        hideWaiting();

        // Total weight is shown in thousands to three decimals, the same way as in the rows.
        weightText.setText(FormatUtils.formatDecimal(summary.sendWeight / 1000.0, 3));
        Resources res = getContext().getResources();
        if (summary.sendPercent > 0) {
            // The two leading spaces pad the text away from the arrow drawable set on its left;
            // zero falls to the down-arrow branch.
            percentText.setText("  +" + FormatUtils.formatDecimal(summary.sendPercent, 2) + "%");
            percentText.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.up_arrow_24), null, null, null);
        } else {
            percentText.setText("  " + FormatUtils.formatDecimal(summary.sendPercent, 2) + "%");
            percentText.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.down_arrow_24), null, null, null);
        }

        // An empty result switches to the loading view and leaves the adapter's current items
        // untouched.
        if (FormatUtils.isEmpty(summary.dataList)) {
            refreshLayout.showLoadingView();
        } else {
            refreshLayout.showContent();
            if (summary.dataList != null) {
                for (CustomerOutResModel.CargoQuantity s : summary.dataList) {
                    // Each row is stamped with the selected month, which the adapter's click
                    // handler formats into the date it passes on.
                    s.date = selectedMonth;
                }
            }
            adapter.setItems(summary.dataList);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_customer_monthly, container, false);
        monthText = view.findViewById(R.id.month);
        weightText = view.findViewById(R.id.total_weight);
        percentText = view.findViewById(R.id.total_percent);
        recyclerView = view.findViewById(R.id.monthly_recycler_view);
        refreshLayout = view.findViewById(R.id.monthly_refresh_layout);
        prevButton = view.findViewById(R.id.prev_btn);
        nextButton = view.findViewById(R.id.next_btn);

        view.findViewById(R.id.next_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.prev_btn).setOnClickListener(clickListener);
        view.findViewById(R.id.month).setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the presenter created in onViewCreated, so each view instance gets its own
        // presenter.
        presenter.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new CustomerMonthlyPresenterImpl(this);
        initViews(view);
    }

    public void loadData() {
        showWaiting();
        // collectDate is refreshed from selectedMonth before every call; the presenter then moves
        // it to the first day of that month.
        request.collectDate = selectedMonth;
        presenter.loadSummary(request);
    }

    void handleClick(View view) {
        switch (view.getId()) {
            case R.id.prev_btn:
                // Going back has no lower limit.
                selectedMonth = selectedMonth.minusMonths(1);
                monthText.setText(selectedMonth.toString("yyyy-MM"));
                loadData();
                break;
            case R.id.next_btn:
                // Moving forward is blocked only within the current year once the selected month
                // reaches the current one; for example, with current month 5, month 4 advances to
                // 5 but month 5 shows the toast. An earlier year always advances, so December
                // rolls into January.
                if (selectedMonth.getYear() == currentMonth.getYear()) {
                    if (selectedMonth.getMonthOfYear() >= currentMonth.getMonthOfYear()) {
                        AppUtils.showToast("可查询最大月份为" + currentMonth.toString("yyyy-MM"));
                        return;
                    }
                }
                selectedMonth = selectedMonth.plusMonths(1);
                monthText.setText(selectedMonth.toString("yyyy-MM"));
                loadData();
                break;
            case R.id.month:
                // The picker's starting date is rebuilt from the label, which relies on the label
                // always holding yyyy-MM text.
                DateTime parse = DateTime.parse(monthText.getText().toString() + "-01");
                DatePickerDialog datePickerDialog = new MonthPickerDialog(getContext(),
                        R.style.dialogStyle, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker gives a zero-based month, so index 2 becomes month 3 here.
                        // This path does not compare against currentMonth; only the picker's max
                        // date limits it.
                        selectedMonth = DateTime.parse(year + "-" + (month + 1));
                        monthText.setText(selectedMonth.toString("yyyy-MM"));
                        loadData();
                    }
                }, parse.getYear(), parse.getMonthOfYear() - 1, parse.getDayOfMonth());
                // The upper limit is the last millisecond of today, taken from the clock at the
                // moment the dialog opens.
                datePickerDialog.getDatePicker().setMaxDate(DateTime.now().millisOfDay().withMaximumValue().getMillis());
                datePickerDialog.show();
                break;
            default:
                break;
        }

    }
}
