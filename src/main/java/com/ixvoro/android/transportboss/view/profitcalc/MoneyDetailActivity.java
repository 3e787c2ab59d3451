/*
 * Shows the detail lines behind one profit item for a date range: it reads the chosen item and the
 * period from intent extras, fills the header, then asks ProfitCalcApi for that item's fee list
 * and appends the rows to a load-more list. Control runs onCreate → initViews → loadDetail →
 * requestFeeList → onFeeListLoaded. The inner adapter's load-more callback clears the list and
 * runs loadDetail again. Fields hold the header views, the adapter and the parsed item that later
 * steps use.
 */
package com.ixvoro.android.transportboss.view.profitcalc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.period.DateRange;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.model.profitcalc.MoneyDetail;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcFeeList;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitDetailSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.api.ProfitCalcApi;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoneyDetailActivity extends BaseActivity {
    TextView dateRangeView;
    TextView itemNameView;
    TextView moneyView;
    EasyRecyclerView listView;

    TextView columnName1View;

    TextView columnName2View;

    private DetailAdapter adapter;
    /**
     * Parsed from the intent on every loadDetail; its itemId selects which fee lines the server
     * returns and its name and money fill the header.
     */
    private MoneyDetail moneyDetail;

    /**
     * Created once in onCreate and used for every fee-list request, including the repeats started
     * from the adapter.
     */
    ProfitCalcApi presenter;

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.money_detail_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dateRangeView = (TextView) findViewById(R.id.money_detail_date);
        itemNameView = (TextView) findViewById(R.id.money_detail_item_name);
        moneyView = (TextView) findViewById(R.id.money_detail_money);
        listView = (EasyRecyclerView) findViewById(R.id.money_detail_item_recycler_view);
        columnName1View = (TextView) findViewById(R.id.money_detail_column_name1);
        columnName2View = (TextView) findViewById(R.id.money_detail_column_name2);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new DetailAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profit_activity_money_detail);

        presenter = new ProfitCalcApi();

        initViews();
        // loadDetail writes into the views and uses the adapter, so it has to run after
        // initViews.
        loadDetail();
    }

    /**
     * Both extras are JSON strings put in by the caller: "intent_key_so" holds a MoneyDetail and
     * "intent_key_peroid" a DateRange, and the keys must be spelled exactly as here.
     */
    void loadDetail() {
        final UserModel user = PrefsStore.getInstance().getUserInfo();

        String detail = getIntent().getStringExtra("intent_key_so");
        String period = getIntent().getStringExtra("intent_key_peroid");

        moneyDetail = JsonUtils.fromJson(detail, MoneyDetail.class);

        DateRange dateRange = JsonUtils.fromJson(period, DateRange.class);

        // Both ends are formatted the same way so a one-day range can be recognised by plain
        // string equality and shown as a single date instead of "start - end".
        String start = dateRange.start.toString("yyyy-MM-dd");
        String end = dateRange.end.toString("yyyy-MM-dd");
        if (!start.equals(end)) {
            String dateRangeDesc = String.format("%s - %s", start, end);
            dateRangeView.setText(dateRangeDesc);
        } else {
            dateRangeView.setText(start);
        }
        // Header money and each row's money go through the same formatRounded call with the same
        // arguments, so they read alike.
        moneyView.setText(ConvertUtils.formatRounded(moneyDetail.money, 2, "-"));
        itemNameView.setText(moneyDetail.itemName);

        // The request combines the site of the user stored in PrefsStore, the date range from the
        // intent and the item id from the parsed MoneyDetail.
        ProfitDetailSo so = new ProfitDetailSo();
        so.siteId = user.ownerSiteId;
        so.feeStartDate = dateRange.start;
        so.feeEndDate = dateRange.end;
        so.itemId = moneyDetail.itemId;

        requestFeeList(so);
    }

    private void requestFeeList(ProfitDetailSo so) {
        // The load-more footer is put back into its loading state before each request; the rows
        // that come back are appended.
        adapter.resumeMore();
        showWaiting();
        // The callback runs onFeeListLoaded with the response; the waiting indicator shown just
        // before is hidden there.
        presenter.listSystemProfitDetails(so, res -> onFeeListLoaded(res));
    }

    private void onFeeListLoaded(BaseResModel<ProfitCalcFeeList> res) {
        hideWaiting();

        // On failure the server message is shown and nothing is added, so the list keeps whatever
        // rows it already had.
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }
        ProfitCalcFeeList cost = res.responseData;

        // The two column headers come from the response, not from resources, so they change with
        // the item being viewed.
        columnName1View.setText(cost.columnName1);
        columnName2View.setText(cost.columnName2);

        List<MoneyDetail> list = cost.profitItemDetailVoList;
        // A null or empty row list adds nothing here; the empty addAll below still runs either
        // way.
        if (list != null && list.size() > 0) {
            adapter.addAll(list);
        }
        // This zero-row addAll runs after every successful response, so the adapter is always told
        // about a batch after the real rows have been added.
        adapter.addAll(new ArrayList<MoneyDetail>());
    }

    /**
     * Holds Object as its item type, but each view holder it creates expects MoneyDetail, so only
     * MoneyDetail rows may be added.
     */
    public class DetailAdapter extends RecyclerArrayAdapter<Object> {
        private final LayoutInflater inflater;

        public DetailAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
            // The retry action calls loadDetail, which re-reads the intent extras and repeats the
            // whole request, so the rows already shown are cleared first.
            setMore(R.layout.list_common_load_more, () -> reload());
        }

        private void reload() {
            // Clearing before loadDetail keeps a repeated request from showing the same rows
            // twice, since results are only ever appended.
            clear();
            loadDetail();
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.profit_list_item_money_detail, parent, false);
            // Every row uses the same layout and holder type, so no view type is checked.
            return new BaseViewHolder<MoneyDetail>(view) {

                @Override
                public void setData(MoneyDetail data) {
                    View dataView = this.itemView;

                    TextView itemNameView = (TextView) dataView.findViewById(R.id.money_detail_list_item_name);
                    TextView moneyView = (TextView) dataView.findViewById(R.id.money_detail_list_money);

                    itemNameView.setText(data.itemName);
                    // The row views are looked up on each bind rather than cached in the holder.
                    moneyView.setText(ConvertUtils.formatRounded(data.money, 2, "-"));
                }
            };
        }
    }
}
