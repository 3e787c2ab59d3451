/*
 * Lets the user pick which contract-area stores count as self-operated for the logged-in user's
 * owner site. On creation it loads the stores for that site and shows each as a checkbox row.
 * Tapping a row flips the store's selfOperatedSiteFlag and marks the screen as having unsaved
 * changes. Saving sends the contractAreaSiteId of every flagged store and closes the screen with
 * RESULT_OK on success. Leaving with unsaved changes asks for confirmation first.
 */
package com.ixvoro.android.transportboss.view.profitcalc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.api.ProfitCalcApi;
import com.ixvoro.android.transportboss.model.profitcalc.SelfOperateStoreSetting;
import com.ixvoro.android.transportboss.model.profitcalc.SelfOperatedStore;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自营网点设置界面
 * 类名：StoreSettingActivity
 */
public class StoreSettingActivity extends BaseActivity {

    /**
     * Both views are bound in initViews, which onCreate runs before loadStores.
     */
    RecyclerView storeRecyclerView;
    Button saveButton;

    ProfitCalcApi profitCalcApi;
    private StoreAdapter storeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setting);

        // The API object must exist before loadStores and save use it.
        profitCalcApi = new ProfitCalcApi();

        initViews();
        loadStores();
    }

    // 是否有未保存的编辑
    boolean hasUnsavedChanges;

    @Override
    public void onBackPressed() {
        // The confirmation only appears when a row has been toggled since the screen opened or
        // since the last successful save.
        if (hasUnsavedChanges) {
            DialogUtils.showConfirmDialog(
                    context, "\u786e\u5b9a\u8981\u653e\u5f03\u5df2\u7ecf\u7f16\u8f91\u8fc7\u7684\u6570\u636e\u5417\uff1f",
                    //确定退出
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The outer class's super is called so the confirm button does a
                            // normal back press without passing through this check again.
                            StoreSettingActivity.super.onBackPressed();
                        }
                    },
                    null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        storeRecyclerView = findViewById(R.id.store_recycler_view);
        saveButton = findViewById(R.id.store_setting_save_button);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        storeRecyclerView.setLayoutManager(layoutManager);
        // 设置adapter
        storeAdapter = new StoreAdapter();
        storeRecyclerView.setAdapter(storeAdapter);

        // The save button is the only view this listener is attached to.
        saveButton.setOnClickListener(saveClickListener);
    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == saveButton.getId()) {
                save();
            }
        }
    };

    /**
     * Builds the request from the in-memory adapter list, so it reflects every toggle made so far.
     * Only stores whose flag is true are sent; an empty list is sent as is.
     */
    private void save() {
        showWaiting();

        // 保存参数
        UserModel user = PrefsStore.getInstance().getUserInfo();
        SelfOperateStoreSetting setting = new SelfOperateStoreSetting();
        setting.siteId = user.ownerSiteId;

        // 生成选择ID列表
        List<SelfOperatedStore> stores = storeAdapter.stores;
        List<Long> selectedStoreIds = new ArrayList<>();
        // The IDs keep the list order, and duplicates in the list would be sent twice.
        for (SelfOperatedStore s : stores) {
            if (s.selfOperatedSiteFlag) {
                selectedStoreIds.add(s.contractAreaSiteId);
            }
        }
        setting.selfOperatedSiteIdList = selectedStoreIds;

        // The waiting indicator started above is hidden in onSaveResult, on success or failure.
        profitCalcApi.saveSelfOperatedStore(setting, res -> onSaveResult(res));
    }

    private void onSaveResult(BaseResModel result) {
        hideWaiting();
        if (!result.isSuccess) {
            ToastUtil.show(context, result.serverMessage);
        } else {
            // The flag is cleared before finish, so the back-press confirmation does not interfere
            // with closing.
            hasUnsavedChanges = false;
            ToastUtil.show(context, "\u5df2\u6210\u529f\u4fdd\u5b58!");
            // RESULT_OK tells the launching screen the setting was saved. On failure the screen
            // stays open and the edits are kept.
            setResult(RESULT_OK);
            finish();
        }
    }

    void loadStores() {
        UserModel user = PrefsStore.getInstance().getUserInfo();
        showWaiting();
        profitCalcApi.getSelfOperatedStore(user.ownerSiteId, res -> onStoresLoaded(res));
    }

    private void onStoresLoaded(BaseResModel result) {
        hideWaiting();
        if (!result.isSuccess) {
            ToastUtil.show(context, result.serverMessage);
        }
        // The raw list is assigned to a List of SelfOperatedStore, so the responses are used as
        // SelfOperatedStore objects. The list is applied whenever it is non-null, even after the
        // failure toast.
        List responseDataList = result.responseDataList;
        if (responseDataList != null) {
            // The adapter now holds the response objects themselves, so toggles change them
            // directly and save reads them back.
            storeAdapter.stores = responseDataList;
            storeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Each row shows a store's name and checkbox. A tap anywhere on the row flips that store's
     * flag and rebinds only that row.
     */
    class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<SelfOperatedStore> stores = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.list_item_self_operate_store, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View v = holder.itemView;
            SelfOperatedStore s = stores.get(position);
            CheckBox chk = v.findViewById(R.id.store_check_box);
            TextView text = v.findViewById(R.id.store_name_text);
            // The checkbox only mirrors the flag at bind time; the click listener on the row
            // changes the flag and rebinds.
            chk.setChecked(ConvertUtils.unboxBoolean(s.selfOperatedSiteFlag));
            text.setText(s.contractAreaSiteName);

            v.setTag(position);
            v.setOnClickListener(checkClickListener);
        }

        /**
         * The position stored in the view tag at bind time is used to find the store in the list.
         */
        View.OnClickListener checkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                SelfOperatedStore s = stores.get(position);
                // The flag is changed on the store object itself, so save sees the new value
                // without a separate selection list.
                s.selfOperatedSiteFlag = !s.selfOperatedSiteFlag;
                storeAdapter.notifyItemChanged(position);
                // Any tap counts as an edit, even one that flips a store back to its loaded value.
                hasUnsavedChanges = true;
            }
        };


        @Override
        public int getItemCount() {
            return this.stores.size();
        }
    }

}
