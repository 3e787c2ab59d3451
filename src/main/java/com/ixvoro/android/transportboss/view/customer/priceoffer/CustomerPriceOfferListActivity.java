/*
 * Shows the site's customer price offers page by page and opens either the create flow or the
 * detail editor for an offer. loadPage requests pages of 10 using currentPage and the user's owner
 * site. onLoadResult then appends the rows, moves to the next page and marks the end of the list.
 * When either child screen returns RESULT_OK, paging is reset and page 1 is loaded again, so
 * created, saved or deleted offers show up.
 */
package com.ixvoro.android.transportboss.view.customer.priceoffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.api.CustomerPriceOfferApi;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceOffer;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理-价格管理-客户报价Activity
 *
 * @description 客户报价列表视图
 */
public class CustomerPriceOfferListActivity extends BaseActivity {
    CustomerPriceOfferApi offerService;

    EasyRecyclerView recyclerView;
    Button createButton;

    private OfferListAdapter adapter;

    /**
     * The 1-based page to request next. It is advanced only after a successful, non-null page and
     * is reset to 1 by resetPaging.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_price_offer_list);
        offerService = new CustomerPriceOfferApi();
        initViews();
        loadPage();
    }

    @Override
    public void initData(Bundle data) {

    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        createButton = (Button) findViewById(R.id.btn_create);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new OfferListAdapter(context);
        recyclerView.setAdapter(adapter);

        createButton.setOnClickListener(createClickListener);
    }

    View.OnClickListener createClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == createButton.getId()) {
                openCreate();
            }
        }
    };

    private void openCreate() {
        Intent intent = new Intent(context, CustomerPriceOfferCreateStep1Activity.class);
        startActivityForResult(intent, 99);
    }

    public class OfferListAdapter extends RecyclerArrayAdapter<CustomerPriceOffer> {
        private final LayoutInflater inflater;

        public OfferListAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
            setOnItemClickListener(itemListener);
            // The load-more footer calls loadPage, which asks for currentPage, so reaching the
            // footer fetches the next page.
            setMore(R.layout.layout_load_more, () -> onRefresh());
        }

        private void onRefresh() {
            loadPage();
        }

        private final OnItemClickListener itemListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the outer adapter field, which refers to this adapter once initViews has
                // assigned it, before any click can arrive.
                CustomerPriceOffer item = adapter.getItem(position);
                openDetail(item);
            }
        };

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_customer_price_offer, parent, false);

            OfferViewHolder viewHolder = new OfferViewHolder(itemView);
            return viewHolder;
        }

        class OfferViewHolder extends BaseViewHolder<CustomerPriceOffer> {
            public OfferViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void setData(CustomerPriceOffer data) {
                TextView titleView = itemView.findViewById(R.id.text_title);
                titleView.setText(data.name);
            }
        }
    }

    private void openDetail(CustomerPriceOffer data) {
        String json = JsonUtils.toJson(data);
        Intent intent = new Intent(context, CustomerPriceOfferCreateStep2Activity.class);
        // The detail screen reads this JSON back from "offer_summary" and uses its id to load the
        // full offer.
        intent.putExtra("offer_summary", json);
        startActivityForResult(intent, 98);
    }

    private void loadPage() {
        showWaiting();
        UserModel user = PrefsStore.getInstance().getUserInfo();
        CustomerPriceSo so = new CustomerPriceSo();
        so.pageSize = 10;
        so.currentPage = currentPage;
        so.siteId = user.ownerSiteId;

        // resumeMore re-enables the footer that an earlier failure paused with pauseMore.
        adapter.resumeMore();
        offerService.listQuotations(so, res -> onLoadResult(res));
    }

    private void onLoadResult(BaseResModel res) {
        hideWaiting();
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            adapter.pauseMore();
            return;
        }
        List data = res.responseDataList;
        // A null list adds an empty collection and leaves currentPage unchanged, so the same page
        // is asked for again next time.
        if (data == null) {
            adapter.addAll(new ArrayList<>());
            return;
        }
        adapter.addAll(data);
        currentPage++;
        int now = adapter.getCount();
        // udf1 is compared with the total number of rows now loaded. For example, with udf1 of 23
        // the third page brings the count from 20 to 23, the two match, and an empty collection is
        // added, the same call made for a null page.
        if (res.udf1 == now) {
            adapter.addAll(new ArrayList<>());
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Only RESULT_OK matters; the detail screen returns it after a save or delete, and both
        // request codes lead to the same full reload.
        if (resCode != Activity.RESULT_OK) {
            return;
        }
        if (reqCode == 99) {
            resetPaging();
            loadPage();
        } else if (reqCode == 98) {
            resetPaging();
            loadPage();
        }
    }

    /**
     * Clearing first keeps the reloaded page 1 from being appended after the old rows.
     */
    private void resetPaging() {
        adapter.clear();
        currentPage = 1;
    }
}
