/*
 * Shows the quotation modes of the current user's site and opens PricePatternCreateOrEditActivity
 * either to add a mode or to edit a tapped one. Both launches use request code 99. When the editor
 * returns RESULT_OK after a save or delete, the list is reloaded and hasChanged is set. Back
 * navigation then returns RESULT_OK to this page's own caller so that it can refresh as well.
 */
package com.ixvoro.android.transportboss.view.customer.priceoffer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.api.CustomerPriceOfferApi;
import com.ixvoro.android.transportboss.model.customerpriceoffer.QuotationModeSo;
import com.ixvoro.android.transportboss.model.customerpriceoffer.QuotationModeVo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PricePatternListActivity extends BaseActivity {

    EasyRecyclerView recyclerView;
    Button addButton;
    CustomerPriceOfferApi patternApi;

    private PatternListAdapter listAdapter;
    /**
     * Set once the editor has reported a save or delete; decides whether back returns RESULT_OK.
     */
    boolean hasChanged;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == addButton.getId()) {
                openCreatePage();
            }
        }
    };

    /**
     * Opens the editor with no DATA_ID extra, which the editor reads as 0 and treats as a new
     * mode.
     */
    private void openCreatePage() {
        Intent intent = new Intent(context, PricePatternCreateOrEditActivity.class);
        startActivityForResult(intent, 99);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Passes the mode id as DATA_ID so the editor loads and edits that mode.
     */
    private void openEditPage(QuotationModeVo item) {
        Intent intent = new Intent(context, PricePatternCreateOrEditActivity.class);
        intent.putExtra("DATA_ID", item.id);
        startActivityForResult(intent, 99);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.pricePatternManageListToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (EasyRecyclerView) findViewById(R.id.pricePatternManageRecyclerView);
        addButton = (Button) findViewById(R.id.pricePetternManageAddButton);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        listAdapter = new PatternListAdapter();
        recyclerView.setAdapter(listAdapter);

        addButton.setOnClickListener(clickListener);
    }

    /**
     * On failure the old list stays and only the server message is shown; a null list becomes an
     * empty one so the adapter can count its items.
     */
    private void onListLoaded(BaseResModel model) {
        hideWaiting();
        if (!model.isSuccess) {
            ToastUtil.show(context, model.serverMessage);
            return;
        }
        if (model.responseDataList == null)
            model.responseDataList = new ArrayList<>();

        listAdapter.items = model.responseDataList;
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for the modes of the logged-in user's site with the default-mode filter flag set; the
     * waiting indicator is cleared in onListLoaded.
     */
    private void loadList() {
        showWaiting();
        UserModel user = PrefsStore.getInstance().getUserInfo();

        QuotationModeSo so = new QuotationModeSo();
        so.siteId = user.ownerSiteId;
        so.filterDefaultModeFlag = true;

        patternApi.listQuotationModes(so, model -> onListLoaded(model));
    }

    /**
     * A cancelled editor, or one that neither saved nor deleted, returns here without a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 99: // 保存或删除
                loadList();
                hasChanged = true;
                break;
        }
    }

    /**
     * Finishes with RESULT_OK when the list changed here; otherwise uses the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (hasChanged) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_pattern_manager_list);

        patternApi = new CustomerPriceOfferApi();
        initViews();
        loadList();
    }

    /**
     * Each row's root view carries its position as a tag, which the click listener reads back to
     * find the mode.
     */
    public class PatternListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<QuotationModeVo> items = new ArrayList<>();
        /**
         * Opens the editor only when the clicked view's id is pricePatternManageGoDetails.
         */
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                QuotationModeVo item = items.get(position);

                if (v.getId() == R.id.pricePatternManageGoDetails) {
                    openEditPage(item);
                }
            }
        };

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            View root = holder.itemView;
            QuotationModeVo item = items.get(i);
            TextView patternNameText = root.findViewById(R.id.pricePatternManageNameText);

            patternNameText.setText(item.name);

            root.setTag(i);
            root.setOnClickListener(itemClickListener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.price_pattern_manage_item, viewGroup, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }
}
