/*
 * Hosts the profit calculator screen: two fragment tabs (a list of income and cost entries and a
 * report chart) plus a button that opens a dialog for recording money and one that opens exact
 * settings. Startup work runs as steps in a TaskQueue2: load the income and cost item types,
 * optionally open the record dialog, then show a tab; each step must call completeCurrent to let
 * the next one run, and a failed load cancels the rest. The loaded item types are shared state,
 * handed to the list fragment and, as JSON, to the record dialog. Results from the two child
 * screens queue refresh steps through refreshAll.
 */
package com.ixvoro.android.transportboss.view.profitcalc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.profitcalc.IncomeCostType;
import com.ixvoro.android.transportboss.model.profitcalc.MoneyTypeSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.api.ProfitCalcApi;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.taskqueue2.Task;
import com.ixvoro.android.transportboss.util.taskqueue2.TaskQueue2;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.util.DialogUtils;
import com.ixvoro.android.transportboss.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfitCalcActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell which child screen returned.
     */
    private static final int REQ_CODE_FOR_EXACT_SETTINGS = 98;
    private static final int REQ_CODE_FOR_REGISTER_MONEY = 99;

    FrameLayout fragmentContainer;

    ImageView tab1Icon;

    TextView tab1Text;

    ImageView tab2Icon;

    TextView tab2Text;

    LinearLayout tab1Layout;

    LinearLayout tab2Layout;

    LinearLayout tab3Layout;

    Button exactButton;

    ProfitCalcFragment incomeFragment;
    ProfitReportFragment chartFragment;
    /**
     * One indicator per fragment tab; the third tab layout opens a dialog and has no indicator.
     */
    List<TabIndicator> tabIndicators;
    private List<IncomeCostType> incomeCostTypes;

    /**
     * 0 is the list fragment and 1 the chart; initTasks picks it, and the showCurrentTab step
     * reads it.
     */
    int currentTab = 0;

    ProfitCalcApi presenter;
    /**
     * Runs each enqueued step in turn; every step function below ends by calling completeCurrent
     * or cancelAll on it, otherwise later steps never start.
     */
    TaskQueue2 taskQueue;

    /**
     * Read from the intent extra in initTasks; when true the record dialog opens during startup
     * and the first tab is shown.
     */
    boolean autoPopRegister;

    /**
     * One listener serves both tabs, the record tab and the settings button by comparing the
     * clicked view's id.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == tab1Layout.getId()) {
                switchTab(0);
            } else if (v.getId() == tab2Layout.getId()) {
                switchTab(1);
            } else if (v.getId() == tab3Layout.getId()) {
                openRegisterDialog();
            } else if (v.getId() == exactButton.getId()) {
                openExactSettings();
            }
        }
    };

    /**
     * Startup step used when the auto-pop extra is set: it clears the flag, opens the record
     * dialog and completes the step.
     */
    private void skipAutoPop(Task task) {
        autoPopRegister = false;
        continueAutoPop(taskQueue);
    }

    /**
     * Queue step that shows whichever tab initTasks chose.
     */
    private void showCurrentTab(Task task) {
        showTabAndOpen(currentTab, taskQueue);
    }

    /**
     * On failure the server message is shown and cancelAll drops every queued step after this one,
     * so on startup no tab is shown.
     */
    private void onIncomeCostTypesLoaded(TaskQueue2 queue, BaseResModel<IncomeCostType> res) {
        hideWaiting();

        if (!res.isSuccess) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.show(context, res.serverMessage);
            queue.cancelAll();
            return;
        }
        // The list is replaced only on success, so a failed reload keeps the previous types.
        incomeCostTypes = res.responseDataList;

        queue.completeCurrent();
    }

    private void reloadIncomeCostTypes(Task task) {
        fetchIncomeCostTypes(taskQueue);
    }

    /**
     * Both updates are skipped for a fragment that has not been created yet; the step completes in
     * every case so the queue moves on.
     */
    private void refreshViews(boolean updateList, boolean updateChart, Task task) {
        if (updateList && incomeFragment != null) {
            // The list fragment is given the current types before reloading, so types fetched by
            // an earlier queued step reach it.
            incomeFragment.incomeCostTypes = incomeCostTypes;
            incomeFragment.reloadList();
        }
        if (updateChart && chartFragment != null) {
            chartFragment.refresh();
        }
        taskQueue.completeCurrent();
    }

    /**
     * Only records an analytics event through PageTracker; no screen is opened here.
     */
    private void openProfitCalculator() {
        Bundle params = PageTracker.buildEventParams(context, "打开利润计算器");
        PageTracker.logEvent(context, params);
    }

    /**
     * Opening the dialog does not wait for its result, so the step completes at once and the tab
     * step can follow.
     */
    private void continueAutoPop(TaskQueue2 queue) {
        openRegisterDialog();
        queue.completeCurrent();
    }

    private void initTasks() {
        autoPopRegister = getIntent().getBooleanExtra("intent_key_auto_pop_register", false);

        // The item types are loaded first because both the record dialog and the list fragment
        // read them.
        taskQueue.enqueue("获取收入支出项", false, this::loadIncomeCostTypes);
        // Example: with the extra set the queue holds load, open dialog, show tab 0; without it,
        // load, then show tab 1.
        if (autoPopRegister) {
            taskQueue.enqueue("检查是否自动弹出记一笔", false, this::skipAutoPop);
            currentTab = 0;
        } else {
            currentTab = 1;
        }
        taskQueue.enqueue("设置活动fragement", false, this::showCurrentTab);
        taskQueue.start();
    }

    private void fetchIncomeCostTypes(TaskQueue2 queue) {
        showWaiting();

        final UserModel user = PrefsStore.getInstance().getUserInfo();
        MoneyTypeSo so = new MoneyTypeSo();
        so.siteId = user.ownerSiteId;
        so.itemTypeList = Arrays.asList("INCOME", "EXPENSES");

        presenter.listProfitItems(so, res -> onIncomeCostTypesLoaded(queue, res));
    }

    private void showTabAndOpen(int tab, TaskQueue2 queue) {
        // The step is completed before the tab is switched, so the queue may start the next step
        // before the fragment transaction is made.
        queue.completeCurrent();
        switchTab(tab);
        openProfitCalculator();
    }

    private void openRegisterDialog() {
        // The dialog offers only items whose origin is "CUSTOM", so without one there would be
        // nothing to choose and an alert is shown instead.
        if (!hasCustomItem()) {
            DialogUtils.showAlert(context, "需要至少有一个自定义的收入支出项，请点击右上角’精准设置‘添加以后再操作", null);
            return;
        }
        Intent intent = new Intent(context, RegisterMoneyDialogActivity.class);
        // The current types go over as JSON under "intent_item_type", which
        // RegisterMoneyDialogActivity.loadCostTypes parses back.
        intent.putExtra("intent_item_type", JsonUtils.toJson(incomeCostTypes));
        startActivityForResult(intent, REQ_CODE_FOR_REGISTER_MONEY);
    }

    /**
     * Reuses any fragment the manager already holds under its class-name tag, which is the tag
     * showFragment adds it with, so a recreated activity does not add a second copy.
     */
    private void switchTab(int tab) {
        if (incomeFragment == null) {
            incomeFragment = (ProfitCalcFragment) getSupportFragmentManager().findFragmentByTag(ProfitCalcFragment.class.getName());
        }
        if (chartFragment == null) {
            chartFragment = (ProfitReportFragment) getSupportFragmentManager().findFragmentByTag(ProfitReportFragment.class.getName());
        }
        // Restored fragments are added to the tracked list so showFragment can hide them when the
        // other tab is shown.
        for (Fragment restored : Arrays.asList(incomeFragment, chartFragment)) {
            if (restored != null && restored.isAdded() && !fragments.contains(restored)) {
                fragments.add(restored);
            }
        }
        switch (tab) {
            case 0:
                // A new list fragment gets the types loaded so far; an existing one keeps what it
                // was given until refreshViews updates it.
                if (incomeFragment == null) {
                    incomeFragment = new ProfitCalcFragment();
                    incomeFragment.incomeCostTypes = incomeCostTypes;
                }
                showFragment(incomeFragment);
                break;
            case 1:
                if (chartFragment == null) {
                    chartFragment = new ProfitReportFragment();
                }
                showFragment(chartFragment);
        }
        // Every indicator is told the selected tab, so the old one shrinks back while the new one
        // grows.
        for (TabIndicator indicator : tabIndicators) {
            indicator.highlight(tab);
        }
    }

    /**
     * Created in initViews and holds each fragment shown so far, so showFragment can hide all but
     * the one being shown.
     */
    private List<Fragment> fragments;

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
        // The class-name tag added here is what switchTab looks up later.
        if (!fragment.isAdded()) {
            transaction.add(R.id.profit_calc_frame_container, fragment, fragment.getClass().getName());
        }
        // An already visible fragment returns before commit, so the transaction is dropped and
        // nothing is hidden.
        if (fragment.isVisible()) {
            return;
        }

        transaction.show(fragment);
        // Hiding every other tracked fragment keeps exactly one tab's content visible in the
        // container.
        for (Fragment f : fragments) {
            if (f != fragment) {
                transaction.hide(f);
            }
        }
        transaction.commit();
    }

    private void openExactSettings() {
        Intent intent = new Intent(context, ExactSettingActivity.class);
        startActivityForResult(intent, REQ_CODE_FOR_EXACT_SETTINGS);
    }

    /**
     * Returns true as soon as one type has itemOrigin "CUSTOM"; null or empty lists count as none.
     */
    private boolean hasCustomItem() {
        if (incomeCostTypes == null || incomeCostTypes.size() == 0) {
            return false;
        }
        for (IncomeCostType type : incomeCostTypes) {
            if (type.itemOrigin.equals("CUSTOM")) {
                return true;
            }
        }
        return false;
    }


    private void initViews() {
        Toolbar toolbarView = (Toolbar) findViewById(R.id.activity_profit_calc_toolbar);
        setSupportActionBar(toolbarView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fragmentContainer = (FrameLayout) findViewById(R.id.profit_calc_frame_container);
        tab1Icon = (ImageView) findViewById(R.id.profit_calc_img_tab1);
        tab1Text = (TextView) findViewById(R.id.profit_calc_text_tab1);
        tab2Icon = (ImageView) findViewById(R.id.profit_calc_img_tab2);
        tab2Text = (TextView) findViewById(R.id.profit_calc_text_tab2);
        tab1Layout = (LinearLayout) findViewById(R.id.profit_calc_tab1);
        tab2Layout = (LinearLayout) findViewById(R.id.profit_calc_tab2);
        tab3Layout = (LinearLayout) findViewById(R.id.profit_calc_tab3);
        exactButton = (Button) findViewById(R.id.profit_calc_exact_settings);

        // Must exist before initTasks runs, because the tab step reaches showFragment, which reads
        // this list.
        fragments = new ArrayList<>();

        tab1Layout.setOnClickListener(tabClickListener);
        tab2Layout.setOnClickListener(tabClickListener);
        tab3Layout.setOnClickListener(tabClickListener);
        exactButton.setOnClickListener(tabClickListener);

        tabIndicators = new ArrayList<>();
        tabIndicators.add(new TabIndicator(0, tab1Icon, tab1Text));
        tabIndicators.add(new TabIndicator(1, tab2Icon, tab2Text));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    private void loadIncomeCostTypes(Task task) {
        fetchIncomeCostTypes(taskQueue);
    }

    /**
     * With reload, the fetch is queued ahead of the refresh, so refreshViews sees the new types.
     * reload keeps the current incomeCostTypes until a new list is loaded successfully.
     */
    public void refreshAll(boolean reload, boolean updateListView, boolean updateChartView) {
        if (reload) {
            taskQueue.enqueue("获取收入支出项", false, this::reloadIncomeCostTypes);
        }

        taskQueue.enqueue("刷新数据", false, task -> refreshViews(updateListView, updateChartView, task));
        taskQueue.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens change nothing, so no refresh is queued.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Settings can change the item types, so they are reloaded before both views refresh; a
        // new record only needs the views refreshed.
        switch (requestCode) {
            case REQ_CODE_FOR_EXACT_SETTINGS:
                refreshAll(true, true, true);
                break;
            case REQ_CODE_FOR_REGISTER_MONEY:
                refreshAll(false, true, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profit_activity_calc);

        // Views, tracked fragments and indicators are set up first, and the API and queue created,
        // before initTasks starts steps that use them.
        initViews();

        presenter = new ProfitCalcApi();
        taskQueue = new TaskQueue2();

        initTasks();
    }

    /**
     * Pairs one tab's icon and label with its tab number.
     */
    public class TabIndicator {
        private ImageView icon;
        private TextView label;
        private int index;

        public TabIndicator(int tab, ImageView icon, TextView label) {
            this.icon = icon;
            this.label = label;
            this.index = tab;
        }

        /**
         * Example: highlight(1) scales tab 1's icon and label to 1.2 and marks the label selected,
         * and returns tab 0's to 1.0 unselected, each over 150 ms.
         */
        public void highlight(int tab) {
            float scale = 1.0f;
            boolean selected = false;
            if (tab == index) {
                scale = 1.2f;
                selected = true;
            }

            icon.animate().setDuration(150).scaleX(scale).scaleY(scale).start();
            label.animate().setDuration(150).scaleX(scale).scaleY(scale).start();

            label.setSelected(selected);
        }
    }
}
