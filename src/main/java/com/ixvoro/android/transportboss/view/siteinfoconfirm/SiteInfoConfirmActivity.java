/*
 * Drives a three-tab site inventory confirmation flow. It builds three fragments in a ViewPager,
 * and when BaseActivity calls onAllRequestsDone it loads a notice through NoticeRepo, using the
 * "MessageId" intent extra. The loaded message's inventory object has its null parts replaced with
 * empty ones and is handed to all three fragments. The next button steps from tab 0 to 1 to 2. On
 * the last tab it collects the fragment edits and validates them into errors (badged on tab 1) and
 * warnings (badged on tab 2), and it submits only when both lists are empty. A message already
 * marked read disables the button and locks some inputs.
 */
package com.ixvoro.android.transportboss.view.siteinfoconfirm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.service.notice.NoticeRepo;
import com.ixvoro.android.transportboss.model.message.BFRMessage;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteConfirmInfo;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteConfirmSubmitVo;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteInventoryVo;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.customer.FragmentTabAdapter;
import com.ixvoro.android.transportboss.util.DialogUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SiteInfoConfirmActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    Button nextButton;

    private List<String> tabTitles;
    /**
     * Holds the three fragments in tab order; the adapter builds its pages from this list, so its
     * order must match tabTitles.
     */
    public List<Fragment> fragments;

    SiteBasicInfoFragment basicInfoFragment;
    SiteInventoryFragment resourceFragment;
    InventoryInfoFragment otherInfoFragment;

    /// 系统消息
    NoticeRepo presenter;

    /**
     * Set only in onMessageLoaded; updateNextButtonText and submitSiteInfo dereference it, so they
     * depend on a successful load having happened.
     */
    private BFRMessage message;
    /**
     * validateInput reads its makeInventoryVo after collectSiteInfo and applyEdits have run, and
     * submitSiteInfo sends that same object.
     */
    SiteConfirmInfo siteConfirmInfo;


    /**
     * Keeps the custom tab text's selected state matching the tab, and on selection refreshes the
     * next button label for the new position.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setTabSelected(tab.getPosition(), tab.isSelected());
            updateNextButtonText(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setTabSelected(tab.getPosition(), tab.isSelected());
        }
    };

    /**
     * Reacts only to the next button; clicks from any other view using this listener are ignored.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == nextButton.getId()){
                goToNextPage();
            }
        }
    };

    /**
     * 初始化从 服务器加载系统消息
     */
    private void loadMessage(){

        // The waiting indicator is hidden again in onMessageLoaded on every outcome.
        showWaiting();

        Intent caller = getIntent();
        // Without the extra, id 0 is requested.
        long messageId = caller.getLongExtra("MessageId", 0);

        presenter.getNoticeInfo(messageId, this::onMessageLoaded);
    }

    /**
     * 加载系统消息失败，返回
     */
    private void finishActivity(){
        finish();
    }

    /**
     * 根据当前Tab 更新按钮文本。
     */
    private void updateNextButtonText(int index){
        // A read message means the inventory is already complete, so the button stays disabled
        // with this text on every tab.
        if(message.isRead != null && message.isRead) {
            nextButton.setEnabled(false);
            nextButton.setText("盘点已完成");
            return;
        }

        // Tabs 0 and 1 advance and tab 2 submits, which matches the currentIndex < 2 check in
        // goToNextPage.
        if(index == 0 || index == 1){
            nextButton.setText("下一页");
        }else{
            nextButton.setText("保存并提交");
        }
    }

    /**
     * Only tabs with the custom layout (1 and 2, set in setupViewPager) have a badge view; passing
     * null clears the badge text.
     */
    private void setTabBadgeText(int index, String text){
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        View v = tab.getCustomView();
        if(v == null){
            return;
        }

        TextView badgeView = v.findViewById(R.id.tv_badge);
        badgeView.setText(text);
    }

    /**
     * 设置Tab 文本的选中状态
     */
    private void setTabSelected(int index, boolean select){
        // Tab 0 has no custom view, so it returns early here.
        TabLayout.Tab tab = tabLayout.getTabAt(index);

        View v = tab.getCustomView();
        if(v == null){
            return;
        }

        TextView tabText = v.findViewById(R.id.ps_tab_text);
        tabText.setSelected(select);
    }

    /**
     * Needs a tab whose custom view is already set; it copies the tab's title into the custom
     * layout's text view.
     */
    private void initTabView(TabLayout.Tab tab){
        View v = tab.getCustomView();
        TextView tabText = v.findViewById(R.id.ps_tab_text);
        tabText.setText(tab.getText());
    }

    /**
     * 显示下一个Fragment
     */
    private void goToNextPage(){
        // With three tabs, index 0 or 1 moves one page forward, and index 2 starts submission.
        int currentIndex = tabLayout.getSelectedTabPosition();

        if(currentIndex < 2){
            viewPager.setCurrentItem(currentIndex + 1);
        } else{
            //提交数据
            submitSiteInfo();
        }
    }

    /// 校验结果，errors 对应资源配备页，warnings 对应其它信息页
    class ValidateResult
    {
        /**
         * Problems from the resource tab; each entry becomes one line in the alert.
         */
        public List<String> errors;
        public List<String> warnings;
    }

    private ValidateResult validateInput(){

        ValidateResult v = new ValidateResult();
        List<String> errors = new ArrayList<>();
        List<String> warnings = new ArrayList<>();
        v.errors = errors;
        v.warnings = warnings;

        // onMessageLoaded guarantees this object is non-null and replaces null lists with empty
        // ones, so the size checks below cannot hit null.
        SiteInventoryVo in =  siteConfirmInfo.makeInventoryVo;

        // "独立场地面积(0=<数值<=10000000)"
        if(in.siteArea == null || in.siteArea < 0 || in.siteArea > 10000000){
            errors.add(String.format("独立场地面积不在可选范围(0=<数值<=10000000)"));
        }
        // Only emptiness is checked here, not the contents of the entries.
        if(in.submitAcquireVehicleVos.size() == 0){
            errors.add("交接件运力必须填写(数量可以为0)");
        }

        if(in.dispatchVehicleVos.size() == 0){
            errors.add("派件运力必须填写(数量可以为0)");
        }

        if(in.operatorVos.size() == 0){
            errors.add("操作工必须填写(数量可以为0)");
        }

        if(in.dispatcherVos.size() == 0){
            errors.add("派件员必须填写(数量可以为0)");
        }

        if(in.customerServiceVos.size() == 0){
            errors.add("客服人员必须填写(数量可以为0)");
        }

        if(in.motorForkliftCount == null || in.motorForkliftCount < 0 || in.motorForkliftCount > 10000){
            errors.add("机动叉车数量不在可选范围(0=<数值<=10000)");
        }

        if(in.manualForkliftCount == null || in.manualForkliftCount < 0 || in.manualForkliftCount > 10000){
            errors.add("手动液压叉车数量不在可选范围(0=<数值<=10000)");
        }

        if(in.dragTrayCount == null || in.dragTrayCount < 0 || in.dragTrayCount > 10000){
            errors.add("托盘数量不在可选范围(0=<数值<=10000)");
        }

        if(in.administrationFinanceCount == null || in.administrationFinanceCount < 0 || in.administrationFinanceCount > 10000){
            errors.add("行政/财务人员数量不在可选范围(0=<数值<=10000)");
        }

        if(in.managementCount == null || in.managementCount < 0  || in.managementCount > 10000){
            errors.add("专属管理人员数量不在可选范围(0=<数值<=10000)");
        }

        /// 平台是否设置
        if(in.hasPlatform == null){
            errors.add("请选择 场地是否有平台");
        }

        /// 是否外包客服
        if(in.hasOutCustomerService == null){
            errors.add("请选择 是否接入外包客服");
        }

        // The placeholder text "请输入" is treated as empty.
        if(TextUtils.isEmpty(in.historyExperience) || in.historyExperience.equals("请输入")){
             warnings.add("历史经验必须填写");
        }

        if(TextUtils.isEmpty(in.entryTime) || in.entryTime.equals("请输入")){
            warnings.add("物流入行时间必须填写");
        }

        // Warnings use the same inclusive null-rejecting range checks as errors; they differ only
        // in which tab gets badged.
        if(in.partnerCount == null || in.partnerCount < 0 || in.partnerCount > 10000){
            warnings.add("合作伙伴数量不在可选范围(0=<数值<=10000)");
        }

        if(in.investment == null || in.investment < 0 || in.investment > 10000){
            warnings.add("投资金额数值不在可选范围(0=<数值<=10000)");
        }

        if(in.cashFlow == null || in.cashFlow < 0 || in.cashFlow > 10000){
            warnings.add("现金流预估数值不在可选范围(0=<数值<=10000)");
        }

        if(in.nextMonthQuantity == null || in.nextMonthQuantity < 0 ||  in.nextMonthQuantity > 10000){
            warnings.add("预计下月新增业务数值不在可选范围(0=<数值<=10000)");
        }

        if(in.hasExpressDelivery == null) {
            warnings.add("请选择 是否经营快递");
        }

        if(TextUtils.isEmpty(in.businessPeers)) {
            warnings.add("请确认 经营同行");
        }
        return v;
    }

    private void submitSiteInfo(){
        /// 首先尝试收集用户数据
        resourceFragment.collectSiteInfo();
        // Together with collectSiteInfo above, this writes the fragment inputs into the shared
        // inventory before validateInput reads it.
        otherInfoFragment.applyEdits();

        //清除之前设置的提示
        setTabBadgeText(1, null);
        // Badges are cleared first so that a tab fixed since the last attempt loses its marker.
        setTabBadgeText(2, null);

        /// 然后验证数据
        ValidateResult validateResult = validateInput();

        // Warnings block submission exactly as errors do.
        if(validateResult.errors.size() > 0 || validateResult.warnings.size() > 0) {

            if(validateResult.errors.size() > 0) {
                setTabBadgeText(1, "补");
            }

            if(validateResult.warnings.size() > 0) {
                setTabBadgeText(2, "补");
            }

            StringBuilder s = new StringBuilder();
            // Shared by both loops and checked after each append. For example, 8 errors and 5
            // warnings show 8 errors plus 3 warnings, 11 lines in total.
            int messageCount = 0;
            for (String e : validateResult.errors)
            {
                s.append(e + "\n\n");
                if(++messageCount > 10){
                    break;
                }
            }

            for (String e : validateResult.warnings)
            {
                s.append(e + "\n\n");
                if(++messageCount > 10){
                    break;
                }
            }

            DialogUtils.showAlert(context, s.toString(), null);

            return;
        }

        /// 显示菊花
        showWaiting();
        // Carries the message id and the same inventory object that was just validated.
        SiteConfirmSubmitVo submitVo = new SiteConfirmSubmitVo();
        submitVo.id = this.message.id;
        submitVo.siteMakeInventoryVo = this.siteConfirmInfo.makeInventoryVo;

        // The outcome is handled in onSubmitResult, which hides the waiting indicator.
        presenter.submitSiteConfirm(submitVo, this::onSubmitResult);
    }

    private void initViews(){
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        nextButton = findViewById(R.id.nextButton);

        nextButton.setOnClickListener(this.nextClickListener);

        setupViewPager();
    }

    private void setupViewPager() {
        //Fragment 文本
        tabTitles = Arrays.asList("区域信息", "资源配备", "其它信息");
        fragments = new ArrayList<>();

        //构建要显示的Fragment
        basicInfoFragment = new SiteBasicInfoFragment(0);
        // Each fragment index is registered as a pending request; loadMessage runs only from
        // onAllRequestsDone.
        addPendingRequest(0);

        resourceFragment = new SiteInventoryFragment(1);
        addPendingRequest(1);

        otherInfoFragment = new InventoryInfoFragment(2);
        addPendingRequest(2);

        //将Fragment 添加进s集合中
        fragments.addAll(Arrays.asList(basicInfoFragment, resourceFragment, otherInfoFragment));

        //构建adapter
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitles);

        // 设置ViewPager预加载界面个数
        this.viewPager.setOffscreenPageLimit(3);
        //viewPager 设置adapter
        viewPager.setAdapter(adapter);
        //viewPager 与 tabs 关联
        tabLayout.setupWithViewPager(viewPager);

        //设置tabs的自定义view
        tabLayout.getTabAt(1)
                .setCustomView(R.layout.ps_custom_tab);
        // Only tabs 1 and 2 get the custom layout that holds the badge; tab 0 keeps the default
        // view.
        tabLayout.getTabAt(2)
                .setCustomView(R.layout.ps_custom_tab);

        initTabView(tabLayout.getTabAt(1));
        initTabView(tabLayout.getTabAt(2));


        // Added after setupWithViewPager, so the custom-view handling runs in addition to the
        // pager linkage.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    private void onSubmitResult(BaseResModel response){
        hideWaiting();

        // Both outcomes finish the activity; only success sets RESULT_OK for the caller.
        if (!response.isSuccess) {
            ToastUtil.show(context, response.serverMessage);

            // 请求失败，返回
            finish();
            return;
        }else{

            ToastUtil.show(context, "操作成功!");
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 消息内容加载完毕
     */
    private void onMessageLoaded(BaseResModel response){
        hideWaiting();

        // A failed request or missing data closes the screen, because there is nothing to confirm.
        if (!response.isSuccess) {
            ToastUtil.show(context, response.serverMessage);

            // 请求失败，返回
            finishActivity();
            return;
        }

        if (response.responseData == null) {
            ToastUtil.show(context, "查询不到此条消息");

            // 请求失败，返回
            finishActivity();
            return;
        }

        //解析出 BFRMessage 消息内容
        this.message = (BFRMessage)response.responseData;
        //解析出 SiteInventoryInfo 消息内容
        this.siteConfirmInfo = this.message.siteInventoryInfo;

        // Replaces null parts with empty ones so the fragments and validateInput can read sizes
        // without null checks.
        if(this.siteConfirmInfo.makeInventoryVo == null){
            this.siteConfirmInfo.makeInventoryVo = new SiteInventoryVo();
        }

        if(this.siteConfirmInfo.makeInventoryVo.submitAcquireVehicleVos == null){
            this.siteConfirmInfo.makeInventoryVo.submitAcquireVehicleVos = new ArrayList<>();
        }

        if(this.siteConfirmInfo.makeInventoryVo.dispatchVehicleVos == null){
            this.siteConfirmInfo.makeInventoryVo.dispatchVehicleVos = new ArrayList<>();
        }

        if(this.siteConfirmInfo.makeInventoryVo.operatorVos == null){
            this.siteConfirmInfo.makeInventoryVo.operatorVos = new ArrayList<>();
        }

        if(this.siteConfirmInfo.makeInventoryVo.dispatcherVos == null){
            this.siteConfirmInfo.makeInventoryVo.dispatcherVos = new ArrayList<>();
        }

        if(this.siteConfirmInfo.makeInventoryVo.customerServiceVos == null){
            this.siteConfirmInfo.makeInventoryVo.customerServiceVos = new ArrayList<>();
        }

        //将数据呈现在各Fragment 中
        /// 预加载显示信息
        basicInfoFragment.showBasicInfo(this.siteConfirmInfo.basicVo);
        // The resource and other-info fragments get the same inventory object.
        resourceFragment.bindSiteInfo(this.siteConfirmInfo.makeInventoryVo);
        otherInfoFragment.showInventory(this.siteConfirmInfo.makeInventoryVo);

        // For a read message, the outsourced customer service choice and the peers field are
        // locked.
        if(this.message.isRead != null && this.message.isRead){
            this.resourceFragment.setOutCustomerLocked(true);
            this.otherInfoFragment.lockPeers(true);
        }

        // Shows the label for tab 0, or disables the button if the message is read.
        updateNextButtonText(0);
    }


    @Override
    protected void onAllRequestsDone()
    {
        //此时，需要加载系统消息
         this.loadMessage();

        // Initial label; updateNextButtonText replaces it once the message has loaded.
        this.nextButton.setText("下一页");

    }

    @Override
    public void onBackPressed()
    {
        // Back press shows a reminder instead of closing the screen.
        ToastUtil.show(context, "请完成盘点操作");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_activity_main);

        // Created before initViews; loadMessage and submitSiteInfo both use it.
        presenter = new NoticeRepo();

        initViews();
    }

    @Override
    public void initData(Bundle bundle){
    }
}
