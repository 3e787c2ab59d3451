/*
 * Edits the site's income and expense item types in two tabs, each an IncomeCostEditFragment.
 * loadTypes requests both kinds for the user's site, and the reply is split by itemType: "INCOME"
 * goes to the income tab and every other value to the expense tab. Save gathers both tabs' items
 * and deletedItems into one IncomeCostTypeSetting and sends it in a single request. A successful
 * save clears the tabs' dirty flags, returns RESULT_OK and closes the screen. Back asks for
 * confirmation while either tab is dirty.
 */
package com.ixvoro.android.transportboss.view.profitcalc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.profitcalc.IncomeCostType;
import com.ixvoro.android.transportboss.model.profitcalc.IncomeCostTypeSetting;
import com.ixvoro.android.transportboss.model.profitcalc.MoneyTypeSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.api.ProfitCalcApi;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.customer.FragmentTabAdapter;
import com.ixvoro.android.transportboss.util.DialogUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IncomeCostSettingActivity
        extends BaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    TextView titleText;
    Button saveButton;
    /**
     * Created in setupTabs; this activity reads their items, deletedItems and dirty fields
     * directly, not through the fragment list.
     */
    IncomeCostEditFragment incomeTab;
    IncomeCostEditFragment expenseTab;
    ProfitCalcApi service;

    private List<String> tabTitles;
    public List<Fragment> tabFragments;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == saveButton.getId()) {
                saveSettings();
            }
        }
    };

    /**
     * A null reply gives both tabs empty lists, so the tabs end up showing nothing from the
     * server.
     */
    private void dispatchTypesToTabs(List<IncomeCostType> rows) {
        List<IncomeCostType> incomeList = new ArrayList<>();
        List<IncomeCostType> costList = new ArrayList<>();
        if (rows != null) {
            for (IncomeCostType row : rows) {
                if (row.itemType.equals("INCOME"))
                    incomeList.add(row);
                else
                    costList.add(row);
            }
        }
        incomeTab.setItems(incomeList);
        expenseTab.setItems(costList);
    }

    /**
     * Both calls fill the same setting object. fillSetting only creates a list while it is null,
     * so the second call appends. For example, one created income item plus two modified and one
     * deleted expense items give 1 create, 2 updates and 1 delete id.
     */
    private void saveSettings() {
        List<IncomeCostType> insUpds = incomeTab.items;
        List<IncomeCostType> insDels = incomeTab.deletedItems;
        List<IncomeCostType> costsUpds = expenseTab.items;
        List<IncomeCostType> costsDels = expenseTab.deletedItems;

        IncomeCostTypeSetting setting = new IncomeCostTypeSetting();
        fillSetting(setting, insDels, insUpds);
        fillSetting(setting, costsDels, costsUpds);

        showWaiting();

        service.saveProfitItem(setting, model -> onSaveResult(model));
    }

    private void onSaveResult(BaseResModel res) {
        hideWaiting();
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }
        incomeTab.dirty = false;
        expenseTab.dirty = false;
        ToastUtil.show(context, "保存成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Items whose cltAction is null or neither Created nor Modified are not sent. The setting
     * passed in is the object that is filled and returned.
     */
    private IncomeCostTypeSetting fillSetting(IncomeCostTypeSetting setting, List<IncomeCostType> costsDels, List<IncomeCostType> costsUpds) {
        if (setting.deleteIdList == null)
            setting.deleteIdList = new ArrayList<>();
        if (setting.createVoList == null)
            setting.createVoList = new ArrayList<>();
        if (setting.updateVoList == null)
            setting.updateVoList = new ArrayList<>();

        for (IncomeCostType iect : costsUpds) {
            if (iect.cltAction != null && iect.cltAction == IncomeCostType.AppActionEnum.Created)
                setting.createVoList.add(iect);
            else if (iect.cltAction != null && iect.cltAction == IncomeCostType.AppActionEnum.Modified)
                setting.updateVoList.add(iect);
        }

        for (IncomeCostType iect : costsDels) {
            setting.deleteIdList.add(iect.id);
        }

        return setting;
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.item_setting_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        setupTabs();

        titleText = findViewById(R.id.txt_title);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(clickListener);

    }

    /**
     * The offscreen limit of 2 keeps both tab fragments loaded while switching tabs. Each fragment
     * gets its tabIndex and itemType through its fields.
     */
    private void setupTabs() {
        tabTitles = Arrays.asList("收入", "支出");
        tabFragments = new ArrayList<>();

        incomeTab = new IncomeCostEditFragment();
        incomeTab.tabIndex = 0;

        expenseTab = new IncomeCostEditFragment();
        expenseTab.tabIndex = 1;

        tabFragments.addAll(Arrays.asList(incomeTab, expenseTab));
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        //设置预加载数量
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        incomeTab.itemType = "INCOME";
        expenseTab.itemType = "EXPENSES";
    }

    private void onLoadResult(BaseResModel res) {
        hideWaiting();
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }
        List<IncomeCostType> list = res.responseDataList;
        dispatchTypesToTabs(list);
    }

    /**
     * Calls the superclass back handling directly so that confirming the discard skips this
     * class's dirty check and closes at once.
     */
    private void closeActivity(DialogInterface dialog, int which) {
        super.onBackPressed();
    }

    public void loadTypes() {
        showWaiting();
        UserModel user = PrefsStore.getInstance().getUserInfo();
        MoneyTypeSo so = new MoneyTypeSo();
        so.siteId = user.ownerSiteId;
        // Asks for both kinds in one request; dispatchTypesToTabs separates them afterwards.
        so.itemTypeList = Arrays.asList("INCOME", "EXPENSES");
        service.listProfitItems(so, res -> onLoadResult(res));
    }

    @Override
    public void onBackPressed() {
        // A dirty flag on either tab triggers the prompt; only the dialog listener closes the
        // screen.
        if (incomeTab.dirty || expenseTab.dirty) {
            DialogInterface.OnClickListener listener = (dialog, which) -> closeActivity(dialog, which);

            DialogUtils.showConfirmDialog(context, "确定要放弃已经编辑过的数据吗？", listener, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * service must exist before loadTypes uses it, and initViews must create the tabs before the
     * reply is dispatched to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profitcalc_item_setting);
        service = new ProfitCalcApi();

        initViews();
        loadTypes();
    }
}
