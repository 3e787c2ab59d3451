/*
 * Shows one day's customer output: a total weight, a percent change and a per-customer list for
 * the selected date. The date can be moved one day back, one day forward or picked from a dialog,
 * and each change goes through loadData. loadData sends the shared request model to the presenter,
 * which answers through onDataLoaded or onLoadFailed. The presenter is created once the view
 * exists and is detached when the view is destroyed.
 */
package com.ixvoro.android.transportboss.view.customer.daynum;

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
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

import org.joda.time.DateTime;

public class DayOutputNumFragment extends BaseFragment implements DayOutputNumContract.DayOutputNumView {

    @BindView(R.id.fragment_day_output_num_dateTv)
    TextView dateTv;
    @BindView(R.id.fragment_day_output_num_numTv)
    TextView numTv;
    @BindView(R.id.fragment_day_output_num_percentTv)
    TextView percentTv;
    @BindView(R.id.fragment_day_output_num_recyclerView)
    MyRecyclerView recyclerView;
    @BindView(R.id.fragment_day_output_num_recyclerParentLayout)
    ZCJBPullToRefreshLayout recyclerParentLayout;
    @BindView(R.id.fragment_day_output_num_beforeDay)
    ImageButton beforeDay;
    @BindView(R.id.fragment_day_output_num_lastDay)
    ImageButton lastDay;

    /**
     * The day currently queried and shown in dateTv. It starts as today and changes only through
     * the arrows or the picker.
     */
    private DateTime selectedDate;
    /**
     * Captured once, when the fragment is created. Every upper-bound check compares against this
     * instant, not the current clock.
     */
    private final DateTime today = FormatUtils.now();

    private DayOutputNumPresenter presenter;
    private DayOutputNumListAdapter adapter;
    /**
     * Built once in initViews and reused for every request; only collectDate changes between
     * calls.
     */
    private CustomerOutReqModel requestModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_day_output_num, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before initViews, because initViews ends with loadData, which calls the
        // presenter.
        presenter = new DayOutputNumPresenter(this);
        initViews(view);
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
        // Pairs with the presenter creation in onViewCreated, so the presenter no longer holds
        // this view after its widgets are gone.
        presenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View view) {
        requestModel = new CustomerOutReqModel();
        requestModel.dateType = "DAY";

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DayOutputNumListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerParentLayout.setTryAgainClickListener(new ZCJBPullToRefreshLayout.TryAgainListener() {
            @Override
            public void onTryAgain() {
            }
        });
        // The first query is for today, with today's time of day kept; the toString pattern shows
        // only the date part.
        selectedDate = today;
        dateTv.setText(selectedDate.toString("yyyy-MM-dd"));
        loadData();
    }

    @OnClick({R.id.fragment_day_output_num_dateTv, R.id.fragment_day_output_num_beforeDay, R.id.fragment_day_output_num_lastDay})
    public void onClick(View view) {
        switch (view.getId()) {
            //向左切换不做限制
            case R.id.fragment_day_output_num_beforeDay:
                // Going back has no lower bound, so any number of earlier days can be reached.
                selectedDate = selectedDate.minusDays(1);
                dateTv.setText(selectedDate.toString("yyyy-MM-dd"));
                loadData();
                break;
            //选择日期不能超过当前日期
            case R.id.fragment_day_output_num_dateTv: {
                // The picker opens on the date currently shown, which is read back from the
                // label's text.
                DateTime currentDate = DateTime.parse(dateTv.getText().toString());
                CompatDatePickerDialog dateSelectDialog = new CompatDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, so 0 becomes 1 before the string is
                        // parsed.
                        DateTime date = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                        // The picked date falls at the start of its day, so picking today's date
                        // gives a time at or before today's instant and is accepted; only later
                        // days are rejected.
                        if (date.getMillis() > today.getMillis()) {
                            AppUtils.showToast("最大查询日期不能超过" + today.toString("yyyy-MM-dd"));
                            return;
                        }
                        DayOutputNumFragment.this.selectedDate = date;
                        DayOutputNumFragment.this.dateTv.setText(DayOutputNumFragment.this.selectedDate.toString("yyyy-MM-dd"));
                        loadData();
                    }
                }, currentDate.getYear(), currentDate.getMonthOfYear() - 1, currentDate.getDayOfMonth());
                // Also caps the picker itself at the last millisecond of today's date, so later
                // days cannot be selected in the dialog.
                dateSelectDialog.getDatePicker().setMaxDate(today.millisOfDay().withMaximumValue().getMillis());
                dateSelectDialog.show();
                break;
            }
            //向右切换冒泡1. 如果所选日期已经是当前最大日期 2. 结合常识可以向右切换的最大日期是今天
            case R.id.fragment_day_output_num_lastDay:
                // Compares the end of the selected day with today's instant. If yesterday is
                // selected, its end is earlier than today's instant, so the step proceeds to
                // today. If today is selected, its end is later, so the toast is shown and the
                // step is refused.
                if (selectedDate.millisOfDay().withMaximumValue().getMillis() > today.getMillis()) {
                    AppUtils.showToast("可查询最大日期为" + today.toString("yyyy-MM-dd"));
                    return;
                }
                selectedDate = selectedDate.plusDays(1);
                dateTv.setText(selectedDate.toString("yyyy-MM-dd"));
                loadData();
                break;
        }
    }

    //根据selectedDate加载数据
    public void loadData() {
        // The waiting indicator shown here is hidden in both onDataLoaded and onLoadFailed.
        showWaiting();
        requestModel.collectDate = selectedDate;
        presenter.requestData(requestModel);
    }

    @Override
    public void onDataLoaded(CustomerOutResModel model) {
        hideWaiting();
        // The weight is divided by 1000 before formatting, with 3 passed as the precision. For
        // example, 12345 becomes 12.345 before formatting.
        numTv.setText(FormatUtils.formatDecimal(model.sendWeight.doubleValue() / 1000D, 3));
        Resources resources = getContext().getResources();
        // Only a positive change gets an explicit "+" and the up triangle. Zero and negative
        // values take the down-triangle branch with no sign added here.
        if (model.sendPercent > 0) {
            percentTv.setText("  +" + FormatUtils.formatPercent(model.sendPercent, 2) + "%");
            percentTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.up_triangle), null, null, null);
        } else {
            percentTv.setText("  " + FormatUtils.formatPercent(model.sendPercent, 2) + "%");
            percentTv.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.down_triangle), null, null, null);
        }
        // In this branch the adapter is not given new data; only the layout's view state changes.
        if (FormatUtils.isEmpty(model.dataList)) {
            recyclerParentLayout.showLoadingView();
        } else {
            if (model.dataList != null) {
                for (CustomerOutResModel.CargoQuantity item : model.dataList) {
                    // Each row is stamped with the queried day, so a click on that row can pass
                    // the date to the detail screen.
                    item.date = selectedDate;
                }
            }
            recyclerParentLayout.showContent();
            adapter.setData(model.dataList);
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        hideWaiting();
        AppUtils.showToast(msg);
    }
}
