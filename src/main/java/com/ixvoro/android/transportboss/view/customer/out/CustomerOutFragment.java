/*
 * Shows one day's customer output: a total weight, a percent change and a per-customer list. The
 * user can step or pick any date up to the day the fragment was created. Each date change updates
 * selectedDate and the label, then calls loadData. loadData copies the date into the one reusable
 * request and asks the presenter, which answers through showData or showError. showData fills the
 * summary, stamps each item with the selected date and hands the list to the adapter.
 */
package com.ixvoro.android.transportboss.view.customer.out;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.widget.MyRecyclerView;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;
import com.ixvoro.android.transportboss.view.widget.ZCJBPullToRefreshLayout;

import org.joda.time.DateTime;

public class CustomerOutFragment extends BaseFragment implements CustomerOutView {
    /**
     * Captured once, when the fragment is constructed, including its time of day. It stays fixed
     * for the fragment's lifetime and is the upper bound for every date change.
     */
    private final DateTime today = FormatUtils.now();
    TextView dateText;
    TextView weightText;
    TextView percentText;
    MyRecyclerView recyclerView;
    ZCJBPullToRefreshLayout refreshLayout;
    ImageButton prevButton;
    ImageButton nextButton;
    private CustomerOutAdapter adapter;
    /**
     * Set to today in initView, which runs in onViewCreated, so it has a value before the user can
     * tap any date control.
     */
    private DateTime selectedDate;
    /**
     * One request object is reused for every query. loadData overwrites its collectDate each time.
     */
    private CustomerOutReqModel request;
    private CustomerOutPresenter presenter;
    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all three date controls and dispatches on the id of the tapped
            // view.
            switch (v.getId()) {
                case R.id.prevButton:
                    // Stepping back has no lower bound.
                    selectedDate = selectedDate.minusDays(1);
                    dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                    loadData();
                    break;

                // The guard takes the last millisecond of selectedDate's day and compares it with
                // the captured today instant. When selectedDate is today, say at 10:00, its end of
                // day is later, so the step is refused. When it is yesterday, its end of day is
                // earlier, so the step moves to today.
                case R.id.nextButton:
                    // 防止出现明天

                    if (selectedDate.millisOfDay().withMaximumValue().getMillis() > today.getMillis()) {
                        AppUtils.showToast("可查询最大日期为" + today.toString("yyyy-MM-dd"));
                        return;
                    }
                    // plusDays keeps the time of day, so selectedDate stays comparable with today.
                    selectedDate = selectedDate.plusDays(1);
                    dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                    loadData();
                    break;
                case R.id.dateText:
                    // The picker is seeded from the label text, which this class always writes as
                    // yyyy-MM-dd.
                    DateTime date = DateTime.parse(dateText.getText().toString());
                    DatePickerDialog dialog = new CompatDatePickerDialog(
                            getContext(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // DatePicker months run 0 to 11, so one is added. For example,
                                    // month index 2 and day 5 yield "...-3-5".
                                    DateTime selected = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                                    // A date-only parse falls at the start of the day, so picking
                                    // today passes this check against today's current time. A
                                    // later day is refused with a toast.
                                    if (selected.getMillis() > today.getMillis()) {
                                        AppUtils.showToast("最大查询日期不能超过" + today.toString("yyyy-MM-dd"));
                                        return;
                                    }
                                    selectedDate = selected;
                                    dateText.setText(selectedDate.toString("yyyy-MM-dd"));
                                    loadData();
                                }
                            },
                            date.getYear(),
                            date.getMonthOfYear() - 1,  // DatePickerDialog 中月份是 0~11
                            date.getDayOfMonth()
                    );

                    // The cap is the last millisecond of today, so today itself stays selectable
                    // in the picker.
                    dialog.getDatePicker().setMaxDate(today.millisOfDay().withMaximumValue().getMillis());
                    dialog.show();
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
        View view = inflater.inflate(R.layout.fragment_customer_sent, container, false);

        dateText = (TextView) view.findViewById(R.id.dateText);
        weightText = (TextView) view.findViewById(R.id.weightText);
        percentText = (TextView) view.findViewById(R.id.percentText);
        recyclerView = (MyRecyclerView) view.findViewById(R.id.recycleView);
        refreshLayout = (ZCJBPullToRefreshLayout) view.findViewById(R.id.refresh_layout);
        prevButton = (ImageButton) view.findViewById(R.id.prevButton);
        nextButton = (ImageButton) view.findViewById(R.id.nextButton);

        // The listeners are attached here, but selectedDate is only set later, in onViewCreated.
        nextButton.setOnClickListener(dateClickListener);
        prevButton.setOnClickListener(dateClickListener);
        dateText.setOnClickListener(dateClickListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view and rebuilt in onViewCreated, so it follows the
        // view's lifecycle, not the fragment's.
        presenter.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view gets a fresh presenter. initView then resets the request, the adapter and
        // the date, and loads again.
        presenter = new CustomerOutPresenter(this);
        initView(view);

    }

    private void initView(View view) {
        request = new CustomerOutReqModel();
        // Queries are per day. Only collectDate changes between loads.
        request.dateType = "DAY";

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CustomerOutAdapter(getContext());
        recyclerView.setAdapter(adapter);

        refreshLayout.setTryAgainClickListener(new ZCJBPullToRefreshLayout.TryAgainListener() {
            @Override
            public void onTryAgain() {

            }
        });

        // The screen opens on today and fetches at once.
        selectedDate = today;
        dateText.setText(selectedDate.toString("yyyy-MM-dd"));
        loadData();
    }

    @Override
    public void showError(String message) {
        // Pairs with showWaiting in loadData. Every path in the presenter ends in showError or
        // showData, and both hide the indicator.
        hideWaiting();

        AppUtils.showToast(message);
    }


    @Override
    public void showData(CustomerOutResModel resModel) {
        hideWaiting();

        // Same conversion as the rows: sendWeight divided by 1000.0 and passed with 3 as the digit
        // count.
        weightText.setText(FormatUtils.formatDecimal(resModel.sendWeight / 1000.0, 3));

        Context context = getContext();

        Resources resources =  context.getResources();
        // A zero percent takes the else branch with the down icon, matching the adapter. The two
        // leading spaces separate the text from the icon.
        if (resModel.sendPercent > 0) {
            percentText.setText("  +" + FormatUtils.formatDecimal(resModel.sendPercent, 2) + "%");
            Drawable drawable = resources.getDrawable(R.drawable.ic_trending_up_12dp);
            percentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            percentText.setText("  " + FormatUtils.formatDecimal(resModel.sendPercent, 2) + "%");
            Drawable drawable = resources.getDrawable(R.drawable.ic_trending_down_12dp);
            percentText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // When FormatUtils.isEmpty reports the list empty, the refresh layout switches to its
        // loading view and the adapter is left as it is.
        if (FormatUtils.isEmpty(resModel.dataList)) {
            refreshLayout.showLoadingView();
        } else {
            if (resModel.dataList != null) {
                for (CustomerOutResModel.CargoQuantity cargoQuantity : resModel.dataList) {
                    // Each item is stamped with the date that was queried, because the adapter's
                    // click handler reads cargo.date to open the output screen.
                    cargoQuantity.date = selectedDate;
                }
            }
            refreshLayout.showContent();
            adapter.setCargoList(resModel.dataList);
        }
    }

    /**
     * Every date change, and the first load, goes through here. The waiting indicator is shown
     * first and hidden by whichever callback answers.
     */
    public void loadData() {
        showWaiting();
        // The date is read at call time, so the request always carries the currently selected day.
        request.collectDate = selectedDate;
        presenter.queryCustomerOut(request);
    }
}
