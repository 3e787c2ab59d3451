/*
 * Shows one month's bill statistics for the query it is given: a total, a list of fee rows and an
 * update time. The arrows and a month picker move query.collectDate by months and call loadData,
 * which marks the query as MONTH, shows a spinner and sends it through FinancialApi. handleResult
 * then fills the views and passes the fee list to the inner adapter. query must be supplied
 * through setQuery, the public field or saved state before onViewCreated, because bindViews and
 * every handler read it. The detail button opens a sub-site screen for the same month.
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
import com.ixvoro.android.transportboss.view.widget.MonthPickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public class MonthlyBalanceFragment extends BaseFragment {

    TextView dateText;
    RecyclerView recyclerView;
    Button detailButton;
    /**
     * Public as well as settable through setQuery; the fragment steps and reloads this same
     * object.
     */
    public FinancialSo query;
    /**
     * Captured once when the fragment is constructed, not each time the view is created;
     * nextMonth's upper limit uses this value.
     */
    private final DateTime today = FormatUtils.now();
    private TextView totalMoneyText;
    private TextView updateTimeText;
    /**
     * The host activity from onCreate; the adapter's inflater and the sub-site Intent are built
     * from it.
     */
    private Context context;
    private MonthlyDetailAdapter adapter;
    private FinancialApi balanceRepository;

    /**
     * There is no lower bound. minusMonths clamps the day to the end of a shorter month, so day 31
     * stepping into a 30-day month becomes day 30; the label shows only yyyy-MM.
     */
    private void previousMonth() {
        query.collectDate = query.collectDate.minusMonths(1);
        dateText.setText(query.collectDate.toString("yyyy-MM"));
        loadData();
    }

    /**
     * Hands over a fresh FinancialSo carrying just the date and MONTH granularity, as JSON under
     * "querySo".
     */
    private void openSubSite() {
        Intent intent = new Intent(context, FinancialSubSiteActivity.class);
        FinancialSo so = new FinancialSo();
        so.collectDate = query.collectDate;
        so.dateType = "MONTH";
        intent.putExtra("querySo", JsonUtils.toJson(so));
        startActivity(intent);
    }

    private void nextMonth() {

        // Compares year and month only, so any day within the current month or a later one stops
        // further steps.
        if (FormatUtils.isMonthOnOrAfter(query.collectDate, today)) {
            AppUtils.showToast("已选择到最近月份~");
            return;
        }
        query.collectDate = query.collectDate.plusMonths(1);
        dateText.setText(query.collectDate.toString("yyyy-MM"));
        loadData();
    }

    /**
     * Called from onViewCreated, so query must be set by then, and the label is written here
     * before any data arrives. The arrow views stay local because the click listener dispatches on
     * R.id constants rather than on stored views.
     */
    private void bindViews(View view) {
        dateText = (TextView) view.findViewById(R.id.tv_month_date);
        ImageView prevButton = (ImageView) view.findViewById(R.id.ib_prevdate);
        ImageView nextButton = (ImageView) view.findViewById(R.id.ib_nextdate);
        totalMoneyText = (TextView) view.findViewById(R.id.tv_month_total_money);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_month_money_differ);
        detailButton = (Button) view.findViewById(R.id.btn_month_query_detail);
        updateTimeText = (TextView) view.findViewById(R.id.tv_month_update_time);
        dateText.setText(query.collectDate.toString("yyyy-MM"));

        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        dateText.setOnClickListener(clickListener);
        detailButton.setOnClickListener(clickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Built here rather than as a field because its constructor needs the context from
        // onCreate.
        adapter = new MonthlyDetailAdapter();


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * hideWaiting runs first so the spinner closes on failure too.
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

        // Fee rows are refreshed even when the difference detail is missing; the adapter filters
        // the list in place.
        adapter.setData(data.feeList);

        BalanceDetailDifferDetail differDetail = data.orderMoneyDifferDetail;
        // Without difference detail, the detail button and the update time keep whatever the
        // previous load left.
        if (differDetail != null) {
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
    }

    /**
     * All four clickable views share this listener; an id outside the four cases does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id) {
                case R.id.ib_prevdate:
                    previousMonth();
                    break;
                case R.id.ib_nextdate:
                    nextMonth();
                    break;
                case R.id.tv_month_date:
                    showDatePicker();
                    break;
                case R.id.btn_month_query_detail:
                    openSubSite();
                    break;
            }
        }
    };

    /**
     * Forces MONTH on every call; showWaiting here is closed by hideWaiting at the top of
     * handleResult.
     */
    private void loadData() {
        showWaiting();
        query.dateType = "MONTH";
        balanceRepository.getBillStatistics(query, (model) -> handleResult((BaseResModel) model));
    }

    private void showDatePicker() {
        // The picker opens on the current collectDate, with its month shifted to the picker's
        // zero-based numbering.
        MonthPickerDialog datePickerDialog = new MonthPickerDialog(getContext(), R.style.AppTheme_UNDER_LINE, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month + 1 converts the picker's zero-based month; the data is reloaded on every
                // confirmation, even when the month is unchanged.
                query.collectDate = DateTime.parse(year + "-" + (month + 1) + "-" + dayOfMonth);
                dateText.setText(query.collectDate.toString("yyyy-MM"));
                loadData();
            }
        }, query.collectDate.getYear(), query.collectDate.getMonthOfYear() - 1, query.collectDate.getDayOfMonth());

        datePickerDialog.show();
    }

    /**
     * Must run before onViewCreated; the object is kept and mutated by the fragment.
     */
    public void setQuery(FinancialSo query) {
        this.query = query;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getActivity();
        balanceRepository = new FinancialApi();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        // A saved query, when present, replaces the one given through setQuery.
        if (savedInstanceState != null) {
            String queryJson = savedInstanceState.getString("querySo", null);
            if (queryJson != null) {
                query = JsonUtils.fromJson(queryJson, FinancialSo.class);
            }
        }
        // Views are bound later, in onViewCreated, not here.
        View view = inflater.inflate(R.layout.fragment_financial_month, container, false);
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
        // bindViews must run before loadData, because handleResult writes to the views and the
        // adapter that bindViews creates.
        bindViews(view);
        loadData();
    }

    /**
     * Lists fee rows with formatted amounts; rows have no click handling and the detail indicator
     * is always hidden.
     */
    class MonthlyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<BalanceDetailTotalModel> items = new ArrayList<>();
        LayoutInflater inflater;

        public MonthlyDetailAdapter() {
            // Needs context from onCreate, so the adapter can only be built after it.
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            View itemView = holder.itemView;
            BalanceDetailTotalModel model = items.get(position);
            TextView priceType = (TextView) itemView.findViewById(R.id.tv_price_type);
            TextView moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            ImageView arrow = (ImageView) itemView.findViewById(R.id.iv_detail_flag);

            priceType.setText(model.priceType);
            moneyText.setText(FormatUtils.formatDecimal(model.money, 2));
            // GONE removes both the indicator and its space on every row.
            arrow.setVisibility(View.GONE);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_balance_total, parent, false);
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        /**
         * The argument list itself is trimmed and then kept; decrementing i after a removal
         * rechecks the entry that moved into that slot, so for amounts [0.003, 0, 7] only 7
         * survives.
         */
        public void setData(List<BalanceDetailTotalModel> items) {
            // drop entries whose amount is effectively zero
            for (int i = 0; i < items.size(); i++) {
                // Anything with an absolute value under 0.01 is dropped, so -0.004 goes and -0.01
                // stays.
                if (Math.abs(items.get(i).money.doubleValue()) < 0.01) {
                    items.remove(i);
                    i--;
                }
            }
            this.items = items;
            notifyDataSetChanged();
        }
    }
}
