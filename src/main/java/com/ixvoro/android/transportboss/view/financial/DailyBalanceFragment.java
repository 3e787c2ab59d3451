/*
 * Shows one day's bill statistics for the query it is given: a total, three order-money
 * differences, a list of fee rows and an update time. The previous and next arrows and the date
 * picker move query.collectDate and call loadData, which marks the query as DAY, shows a spinner
 * and sends it to FinancialApi. handleResult then fills the views and hands the fee list to the
 * inner adapter. The query is shared mutable state, so setQuery or a saved-state restore must
 * supply it before the view is created, because initToday and every handler read it. The detail
 * button and flagged rows open further screens for the selected day.
 */
package com.ixvoro.android.transportboss.view.financial;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.FinancialApi;
import com.ixvoro.android.transportboss.model.request.FinancialSo;
import com.ixvoro.android.transportboss.model.response.BalanceDetailTotalModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.BillStatisticsResModel;
import com.ixvoro.android.transportboss.model.response.financial.BalanceDetailDifferDetail;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.operation.fine.navigator.FineDetailNavigator;
import com.ixvoro.android.transportboss.view.widget.CompatDatePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public class DailyBalanceFragment extends BaseFragment {

    ImageView prevButton;

    ImageView nextButton;

    TextView dateText;

    TextView orderMoneyDifferText;

    TextView sendOrderMoneyDifferText;

    TextView dispOrderMoneyDifferText;

    TextView totalMoneyText;

    RecyclerView recyclerView;

    Button detailButton;

    TextView updateTimeText;

    /**
     * Created in onCreate; each loadData call goes through it and reports back to handleResult.
     */
    FinancialApi balanceRepository;
    private DailyDetailAdapter adapter;
    private FinancialSo query;
    /**
     * Reset by initToday each time the view is created; nextDay compares against it to stop at the
     * current day.
     */
    private DateTime today;
    /**
     * The host activity, captured in onCreate; the adapter's LayoutInflater and the sub-site
     * Intent are built from it, so both need onCreate to have run.
     */
    private Context context;

    /**
     * There is no lower bound: each press steps one day back and reloads.
     */
    private void previousDay() {
        query.collectDate = query.collectDate.minusDays(1);
        dateText.setText(query.collectDate.toString("yyyy-MM-dd"));
        loadData();
    }

    /**
     * Called from onViewCreated after onCreateView has bound the views; it also writes the
     * starting date label, so query must already hold a date.
     */
    private void initToday() {
        today = FormatUtils.now();
        dateText.setText(query.collectDate.toString("YYYY-MM-dd"));
    }

    /**
     * Passes a fresh FinancialSo carrying only the date and DAY granularity, serialized to JSON
     * under the same "querySo" key this fragment uses for its own saved state.
     */
    private void openSubSite() {
        Intent intent = new Intent(context, FinancialSubSiteActivity.class);
        FinancialSo so = new FinancialSo();
        so.collectDate = query.collectDate;
        so.dateType = "DAY";
        intent.putExtra("querySo", JsonUtils.toJson(so));
        startActivity(intent);
    }

    private void nextDay() {

        // Comparing formatted date strings ignores the time of day, so any collectDate on the same
        // calendar day as today blocks the step.
        if (query.collectDate.toString("YYYY-MM-dd").equals(today.toString("YYYY-MM-dd"))) {
            AppUtils.showToast("已选择到最近日期~");
            return;
        }
        query.collectDate = query.collectDate.plusDays(1);
        dateText.setText(query.collectDate.toString("yyyy-MM-dd"));
        loadData();
    }

    /**
     * Called from onCreateView. All four clickable views share clickListener, which dispatches by
     * view id, and the adapter is created here rather than in a field initializer because its
     * constructor needs the context set in onCreate.
     */
    private void bindViews(View view) {
        prevButton = (ImageView) view.findViewById(R.id.ib_prevday);
        nextButton = (ImageView) view.findViewById(R.id.ib_nextday);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        orderMoneyDifferText = (TextView) view.findViewById(R.id.tv_order_money_differ);
        sendOrderMoneyDifferText = (TextView) view.findViewById(R.id.tv_send_order_money_differ);
        dispOrderMoneyDifferText = (TextView) view.findViewById(R.id.tv_disp_order_money_differ);
        totalMoneyText = (TextView) view.findViewById(R.id.tv_total_money);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_money_differ);
        detailButton = (Button) view.findViewById(R.id.btn_query_detail);
        updateTimeText = (TextView) view.findViewById(R.id.tv_update_time);

        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        dateText.setOnClickListener(clickListener);
        detailButton.setOnClickListener(clickListener);


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new DailyDetailAdapter();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * hideWaiting comes first so the spinner also closes when the request fails.
     */
    private void handleResult(BaseResModel res) {
        hideWaiting();
        if (!res.isSuccess) {
            AppUtils.showToast(res.serverMessage);
            return;
        }
        // The cast assumes that a successful response carries a BillStatisticsResModel.
        BillStatisticsResModel data = (BillStatisticsResModel) res.responseData;
        totalMoneyText.setText(FormatUtils.formatDecimal(data.money, 2));
        BalanceDetailDifferDetail differDetail = data.orderMoneyDifferDetail;
        // When the response has no difference detail, the three difference texts, the detail
        // button and the update time keep whatever the previous load set.
        if (differDetail != null) {
            orderMoneyDifferText.setText(FormatUtils.formatDecimal(differDetail.totalMoneyDiffer, 2));
            sendOrderMoneyDifferText.setText(FormatUtils.formatDecimal(differDetail.sendOrderMoneyDiffer, 2));
            dispOrderMoneyDifferText.setText(FormatUtils.formatDecimal(differDetail.dispOrderMoneyDiffer, 2));
            // hasSonSite alone decides whether openSubSite can be reached from this screen.
            if (differDetail.hasSonSite) {
                detailButton.setVisibility(View.VISIBLE);
            } else {
                detailButton.setVisibility(View.GONE);
            }
            AbstractDateTime lastedUpdateTime = differDetail.lastedUpdateTime;
            if (lastedUpdateTime != null) {
                updateTimeText.setText(String.format("更新于 %s", lastedUpdateTime.toString("yyyy-MM-dd HH:mm:ss")));
                updateTimeText.setVisibility(View.VISIBLE);
            } else {
                updateTimeText.setVisibility(View.GONE);
            }
        }

        // The adapter filters this list in place before showing it.
        adapter.setData(data.feeList);
    }

    /**
     * Field initializers run before onCreateView, so the listener already exists when bindViews
     * attaches it.
     */
    private View.OnClickListener clickListener = v -> onClick2(v);

    /**
     * Matches against the ids of the bound views; a view with none of those ids does nothing.
     */
    private void onClick2(View v) {
        int id = v.getId();
        if (id == prevButton.getId()) {
            previousDay();
        } else if (id == dateText.getId()) {
            showDatePicker();
        } else if (id == nextButton.getId()) {
            nextDay();
        } else if (id == detailButton.getId()) {
            openSubSite();
        }
    }

    /**
     * dateType is forced to DAY on every call, so a query handed over with another granularity is
     * still fetched per day; showWaiting here is closed by hideWaiting at the top of handleResult.
     */
    private void loadData() {
        showWaiting();
        query.dateType = "DAY";
        balanceRepository.getBillStatistics(query, (model) -> handleResult((BaseResModel) model));
    }

    private void showDatePicker() {

        DatePickerDialog dialog = new CompatDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (query.collectDate.getMillis() > FormatUtils.now().getMillis()) {
                    AppUtils.showToast("最大查询日期不能超过" + FormatUtils.now().toString("yyyy-MM-dd"));
                    return;
                }
                // DatePicker months are zero-based, hence month + 1; the picker was opened with
                // getMonthOfYear() - 1 for the same reason.
                query.collectDate = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                // Reloads only when the chosen day differs from the label already shown, so
                // confirming the same day sends no request.
                if (!dateText.getText().toString().equals(query.collectDate.toString("YYYY-MM-dd"))) {
                    dateText.setText(query.collectDate.toString("YYYY-MM-dd"));
                    loadData();
                }
            }
        }, query.collectDate.getYear(), query.collectDate.getMonthOfYear() - 1, query.collectDate.getDayOfMonth());
        // millisOfDay().withMaximumValue() moves now to the last millisecond of today, so today
        // stays selectable and later days do not.
        dialog.getDatePicker().setMaxDate(FormatUtils.now().millisOfDay().withMaximumValue().getMillis());
        dialog.show();
    }

    /**
     * Must be called before the view is created; the fragment keeps and mutates this same object.
     */
    public void setQuery(FinancialSo query) {
        this.query = query;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
        balanceRepository = new FinancialApi();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A saved query, when present, replaces the one given through setQuery, so the chosen date
        // survives recreation.
        if (savedInstanceState != null) {
            String queryJson = savedInstanceState.getString("querySo", null);
            if (queryJson != null) {
                query = JsonUtils.fromJson(queryJson, FinancialSo.class);
            }
        }
        View view = inflater.inflate(R.layout.fragment_balance_day_detail, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written when no query was set, and restore then leaves query as it was.
        if (query != null) {
            outState.putString("querySo", JsonUtils.toJson(query));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views are bound before the label is set and the first
        // request goes out.
        initToday();
        loadData();
    }

    /**
     * Lists fee rows with formatted amounts; rows flagged searchDetail show an indicator and open
     * a fine detail screen for the selected day when tapped.
     */
    class DailyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<BalanceDetailTotalModel> items = new ArrayList<>();
        LayoutInflater inflater;


        public DailyDetailAdapter() {
            // Uses the fragment's context, so the adapter must be constructed after onCreate.
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        // the last row gets its own view type
        @Override
        public int getItemViewType(int position) {
            // With 4 items, positions 0 to 2 return 0 and position 3 returns -1;
            // onCreateViewHolder inflates the same layout for both types.
            return position < getItemCount() - 1 ? 0 : -1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            BalanceDetailTotalModel model = items.get(position);
            TextView priceType = (TextView) itemView.findViewById(R.id.tv_price_type);
            TextView moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            ImageView searchDetailFlag = (ImageView) itemView.findViewById(R.id.iv_detail_flag);

            priceType.setText(model.priceType);
            moneyText.setText(FormatUtils.formatDecimal(model.money, 2));
            if (model.searchDetail) {
                searchDetailFlag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the indicator's space in the row.
                searchDetailFlag.setVisibility(View.INVISIBLE);
            }

            // The position is stored on the row so the shared itemClickListener can find its
            // model; it is reset on every bind because rows are recycled.
            itemView.setTag(position);


            itemView.setOnClickListener(itemClickListener);


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_balance_total, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        /**
         * The argument list is modified in place and then kept as the adapter's list. Stepping i
         * back after a removal rechecks the shifted slot: for amounts [0, 0.005, 3], both leading
         * entries are removed and only 3 remains.
         */
        public void setData(List<BalanceDetailTotalModel> items) {
            // drop entries whose amount is effectively zero
            for (int i = 0; i < items.size(); i++) {
                // The cutoff is below one cent: 0.009 and -0.009 are dropped, while 0.01 and -0.5
                // are kept.
                if (Math.abs(items.get(i).money.doubleValue()) < 0.01) {
                    items.remove(i);
                    i--;
                }
            }
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Shared by all rows; it reads the position tag set in onBindViewHolder.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                BalanceDetailTotalModel model = items.get(position);
                if (model.searchDetail) {
                    // Rows without searchDetail ignore taps; the date is passed as a yyyy-MM-dd
                    // string.
                    FineDetailNavigator.openFineDetail(model.priceTypeId, query.collectDate.toString("yyyy-MM-dd"));
                }
            }
        };
    }
}
