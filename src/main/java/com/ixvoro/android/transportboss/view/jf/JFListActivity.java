/*
 * Shows one month's point policy as swipeable reward tiers and lets the user join it or cancel
 * participation. onCreate reads an optional joined-policy id from the intent, wires the views and
 * requests the policy. onPolicyLoaded fills the month title, groups the policy's flows into tiers
 * with buildTiers, and hands them to TierPagerAdapter. A page measures its left column once, and a
 * delayed post then resizes the pager to that height. The confirm button's current text decides
 * whether the confirmation dialog sends a join or a cancel request, and a successful reply returns
 * RESULT_OK and closes the screen.
 */
package com.ixvoro.android.transportboss.view.jf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.api.service.point.PointPolicyRepo;
import com.ixvoro.android.transportboss.model.jf.FirstPageJfSo;
import com.ixvoro.android.transportboss.model.jf.JFPolicy;
import com.ixvoro.android.transportboss.model.jf.JFPolicyFlow;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.DialogUtils;
import com.ixvoro.android.transportboss.util.DisplayUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.RadioGroupEx;

import java.util.ArrayList;
import java.util.List;

public class JFListActivity extends BaseActivity {

    TextView monthText;
    ViewPager pager;
    RadioGroupEx tierIndicator;
    Button confirmButton;

    /**
     * Height in pixels of a page's left column, captured by the layout listener in
     * instantiateItem; adjustPagerHeight adds 16dp to it.
     */
    private int pagerHeight;
    /**
     * Once true, pages instantiated later register no layout listener, so the pager is resized
     * from an early page only.
     */
    boolean heightMeasured; // 是否已测量高度

    /**
     * Stays null until a policy with at least one tier loads, and confirmJoinOrCancel returns
     * early while it is null.
     */
    private TierPagerAdapter pagerAdapter;
    private JFPolicy policy; // 综合政策对象
    /**
     * Non-null switches the screen to cancel mode: loadPolicy asks for that exact policy, the
     * button gets the cancel label, no indicator buttons are built, and each page shows the icon
     * instead of the tier number.
     */
    private Long canJoinId; // 已参与政策的id，由列表页传入

    /**
     * Created in onCreate before loadPolicy, which is its first user.
     */
    PointPolicyRepo joinService; // 积分政策相关的服务

    /**
     * 当前页面的按钮事件
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the confirm button triggers the join or cancel flow.
            if (v.getId() == confirmButton.getId()) {
                confirmJoinOrCancel();
            }
        }
    };

    /**
     * 组装一份新的JFPolicy对象，作为参与或取消政策时传给服务器的参数
     */
    private JFPolicy createPolicy(int tierIndex) {
        // Site id and code come from the stored user and canJoinId from the loaded policy, so this
        // can only run after onPolicyLoaded has set policy. The argument is written to incrRatio,
        // and both callers pass the selected tier's incrRatio rather than its pager index.
        UserModel user = PrefsStore.getInstance().getUserInfo();
        JFPolicy newPolicy = new JFPolicy();
        newPolicy.siteId = user.ownerSiteId;
        newPolicy.siteCode = user.ownerSiteCode;
        newPolicy.canJoinId = policy.canJoinId;
        newPolicy.incrRatio = tierIndex;
        return newPolicy;
    }

    /**
     * 用于分档数据初始化，在分档的汇总集合中找到比例对应的项
     *
     * @param incrRatio 分档项的唯一标识
     * @param tiers 档次集合
     * @return 从集合中找到的分档项，没有则为null
     */
    private RewardTier findTier(int incrRatio, List<RewardTier> tiers) {
        // Returns the first tier with a matching incrRatio; because buildTiers adds a tier only
        // when this returns null, each ratio has at most one tier.
        for (RewardTier item : tiers) {
            if (item.incrRatio == incrRatio) {
                return item;
            }
        }
        return null;
    }

    /**
     * Picks join or cancel from the button label that onPolicyLoaded set from canJoinId, and calls
     * the repository only after the user confirms the dialog.
     */
    private void confirmJoinOrCancel() {
        if (pagerAdapter == null) {
            return;
        }
        // The pager index maps straight into the adapter's list, since the adapter makes one page
        // per tier in the same order.
        final int currentIndex = pager.getCurrentItem();
        // Captured as final so the dialog listener sends the tier that was on screen when the
        // dialog opened, even if the pager moves meanwhile.
        final RewardTier currentTier = pagerAdapter.tiers.get(currentIndex);

        if (confirmButton.getText().equals("确定参与")) {
            // The Joda pattern M prints the month number without padding, so a March policy gives
            // 3.
            String message = String.format("确定参与%s月积分政策吗？", policy.canJoinMonth.toString("M"));
            DialogInterface.OnClickListener okListner = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JFPolicy newPolicy = createPolicy(currentTier.incrRatio);
                    joinService.joinPointPolicy(newPolicy, model -> handleResult(model));
                }

                private void handleResult(BaseResModel model) {
                    // On failure the server message is shown and the screen stays open, so the
                    // user can try again.
                    if (!model.isSuccess) {
                        ToastUtil.show(context, model.serverMessage);
                        return;
                    }
                    //成功参与后，关闭当前页面
                    setResult(RESULT_OK);
                    finish();
                }
            };
            DialogUtils.showConfirmDialog(context, message, okListner, null, "确定参与", "暂不参与");
        } else {
            String message;
            // While the join deadline is still ahead, the message names the date by which the user
            // can rejoin; after it, the message warns that this month's accumulated points are
            // cleared.
            if (policy.canJoinExpireDate.isAfterNow()) {
                message = String.format("确定取消参与%s月积分政策吗？您可以在%s前重新参与。", policy.canJoinMonth.toString("M"), policy.canJoinExpireDate.toString("M月d日"));
            } else {
                message = String.format("确定取消参与%s月积分政策吗？取消后本月已累计积分将清零。", policy.canJoinMonth.toString("M"));
            }
            DialogInterface.OnClickListener okListner = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JFPolicy newPolicy = createPolicy(currentTier.incrRatio);
                    // The lambda parameter named policy is the server response, not the policy
                    // field.
                    joinService.cancelPointPolicy(newPolicy, policy -> handleResult(policy));
                }

                private void handleResult(BaseResModel model) {
                    if (!model.isSuccess) {
                        ToastUtil.show(context, model.serverMessage);
                        return;
                    }
                    //成功取消后，关闭当前页面
                    setResult(RESULT_OK);
                    finish();
                }
            };
            DialogUtils.showConfirmDialog(context, message, okListner, null, "确定取消", "暂不取消");
        }
    }

    /**
     * Must run before loadPolicy, because onPolicyLoaded writes to monthText, confirmButton,
     * tierIndicator and pager.
     */
    private void initViews() {
        //初始化工具条
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回图标
        monthText = findViewById(R.id.month_activity8);
        pager = findViewById(R.id.pager_activity8);
        tierIndicator = findViewById(R.id.tier_indicator);
        confirmButton = findViewById(R.id.confirm_button_activity8);
        confirmButton.setOnClickListener(confirmClickListener);
    }

    /**
     * 处理积分政策的返回结果
     */
    private void onPolicyLoaded(BaseResModel<JFPolicy> model) {
        // Runs first so the spinner started in loadPolicy is dismissed on every path, including
        // failures and empty data.
        hideWaiting();
        if (!model.isSuccess) {
            ToastUtil.show(context, model.serverMessage);
            return;
        }
        // Kept in the field because createPolicy and the dialog messages later read canJoinId,
        // canJoinMonth and canJoinExpireDate from it.
        policy = model.responseData;
        if (policy == null) {
            ToastUtil.show(context, "没有可用的政策");
            return;
        }
        //初始化月份文本
        String monthTitle = String.format("%d月份活动(%.0f-%.0f公斤)",
                policy.canJoinMonth.getMonthOfYear(),
                policy.weightMin,
                policy.weightMax);
        // The %.0f format drops decimals, so month 3 with weights 500.0 and 2000.0 gives a title
        // with 3 and the range 500-2000.
        monthText.setText(monthTitle);
        //准备好档次和档次描述
        List<RewardTier> tiers = buildTiers(policy.flowList);
        // With no flows nothing is paged and pagerAdapter stays null, so the confirm button then
        // does nothing.
        if (tiers.size() == 0) {
            return;
        }

        //初始化档次指示器
        if (canJoinId != null) {
            // In cancel mode the indicator is left empty.
            confirmButton.setText("取消参与");
        } else {
            confirmButton.setText("确定参与");
            // One non-clickable RadioButton per tier, with its id equal to the tier index, so the
            // indicator follows the pager but cannot be tapped to change it.
            for (int i = 0; i < tiers.size(); i++) {
                RadioButton rb = new RadioButton(context);
                rb.setClickable(false);
                rb.setId(i);
                tierIndicator.addView(rb);
            }
            // Position 0 matches the page the pager shows first.
            tierIndicator.setSelectedPosition(0);
        }

        //避免对pager频繁销毁重建
        pager.setOffscreenPageLimit(tiers.size());
        pagerAdapter = new TierPagerAdapter();
        // Assigned before setAdapter because getCount and instantiateItem read it.
        pagerAdapter.tiers = tiers;
        pager.setAdapter(pagerAdapter);

        //滑动时同步档次指示器
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator on the same tier as the swiped page.
                tierIndicator.setSelectedPosition(position);
            }
        });
    }

    /**
     * 第一个页面的布局测量完毕后，按其高度调整ViewPager的高度
     */
    private void adjustPagerHeight() {
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // Example: a measured height of 300px gives 300px plus 16dp converted to pixels for the
        // current screen density.
        params.height = pagerHeight + DisplayUtils.dpToPx(16);
        pager.setLayoutParams(params);
    }

    /**
     * 读取前一个页面带过来的参数值
     */
    private void readIntentExtras() {
        // canJoinId is set only when the extra exists, so null means the user has not joined yet;
        // the 0 default is never read because hasExtra was true.
        if (getIntent().hasExtra("Intent_key_can_join_id")) {
            canJoinId = getIntent().getLongExtra("Intent_key_can_join_id", 0);
        }
    }

    /**
     * 加载积分政策对象
     */
    void loadPolicy() {
        // Paired with hideWaiting at the start of onPolicyLoaded.
        showWaiting();

        UserModel user = PrefsStore.getInstance().getUserInfo();
        FirstPageJfSo so = new FirstPageJfSo();
        so.siteCode = user.ownerSiteCode;
        so.siteId = user.ownerSiteId;
        if (canJoinId != null) { //已参与时，按指定id获取数据
            so.canJoinId = canJoinId;
        }
        // The reply arrives through onPolicyLoaded, which builds the rest of the screen.
        joinService.requestPointPolicyInfo(so, model -> onPolicyLoaded(model));
    }

    void scheduleHeightAdjust() {
        // Triggered from inside onGlobalLayout, so the 50 ms delay moves the layout-param change
        // out of the current layout pass.
        pager.postDelayed(() -> {
            adjustPagerHeight();
        }, 50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jf_list);

        // Must exist before loadPolicy below uses it.
        joinService = new PointPolicyRepo();

        // Runs before loadPolicy because the request and later the button mode depend on
        // canJoinId.
        readIntentExtras();

        initViews();

        loadPolicy();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    /**
     * 把平铺的流向列表按incrRatio分组归类成档次
     */
    List<RewardTier> buildTiers(List<JFPolicyFlow> flowList) {
        // Tiers keep the order in which each incrRatio first appears. Example: flows (ratio 5, A,
        // 100), (ratio 10, A, 200), (ratio 5, B, 50) give two tiers: ratio 5 with total 150 and
        // two lines in each list, then ratio 10 with total 200 and one line in each.
        List<RewardTier> lst = new ArrayList<>();
        for (JFPolicyFlow flow : flowList) {
            RewardTier tier = findTier(flow.incrRatio, lst);
            if (tier == null) {// 第一次创建新档次项
                tier = new RewardTier();
                tier.incrRatio = flow.incrRatio;
                tier.rewardTexts = new ArrayList<>();
                tier.targetTexts = new ArrayList<>();
                lst.add(tier);
            }
            // Sums the expected reward of every flow in the tier.
            tier.totalReward += flow.overgoalExpectReward;
            String incrDesc1 = String.format("%s达标奖励:￥%.0f", flow.flowName, flow.overgoalExpectReward);
            String incrDesc2 = String.format("%s：%.0f吨(%.0f积分/吨)", flow.flowName, flow.targetWeight, flow.rewardPerTon);
            // The two lists are filled in the same step, so index i of both lists describes the
            // same flow.
            tier.rewardTexts.add(incrDesc1);
            tier.targetTexts.add(incrDesc2);
        }
        return lst;
    }

    /**
     * One tier per distinct incrRatio, holding the display lines for every flow that shares it.
     */
    class RewardTier {
        public int incrRatio;
        public double totalReward;

        //reward与target两个集合同步，用于分别显示
        public List<String> rewardTexts; //这是各流向的奖励列表
        public List<String> targetTexts; //这是各流向的目标描述
    }

    /**
     * 各档次的分页适配器
     */
    class TierPagerAdapter extends PagerAdapter {
        /**
         * Set right after construction and before the adapter is attached to the pager.
         */
        public List<RewardTier> tiers;
        LayoutInflater inflater;

        TierPagerAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return tiers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager rebuild every page whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Inflated without a parent; the WRAP_CONTENT size is given by addView on the next
            // line instead.
            View page = inflater.inflate(R.layout.jf_tier_page, null);
            container.addView(page, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            page.setTag(position);

            RewardTier tier = tiers.get(position);

            //图标
            TextView tierText = page.findViewById(R.id.tier_text);
            ImageView tierIconImage = page.findViewById(R.id.tier_icon_image);
            // Uses position + 1, so the first page reads as tier 1.
            tierText.setText(String.format("第%d档", position + 1));
            if (canJoinId != null) { //已经参与的档次，需要用图标来标识
                tierIconImage.setVisibility(View.VISIBLE);
                tierText.setVisibility(View.GONE);
            } else {
                tierIconImage.setVisibility(View.GONE);
                tierText.setVisibility(View.VISIBLE);
            }

            //动态填充每一行描述
            final LinearLayout left = page.findViewById(R.id.left);
            LinearLayout right = page.findViewById(R.id.right);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, DisplayUtils.dpToPx(4), 0, DisplayUtils.dpToPx(4));
            // Clears the column before filling it, so rows are not doubled if the layout already
            // had children.
            right.removeAllViews();
            for (String desc : tier.rewardTexts) {
                TextView text = new TextView(context);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setText(desc);
                right.addView(text, params);
            }

            // The header sits between the two groups: two flows give reward, reward, header,
            // target, target.
            TextView targetText = new TextView(context);
            targetText.setText("目标货量:");
            targetText.setTextColor(getResources().getColor(R.color.cg25));
            right.addView(targetText, params);

            for (String target : tier.targetTexts) {
                TextView text = new TextView(context);
                text.setText(target);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                text.setSingleLine(); //跑马灯效果
                text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A marquee only scrolls while its TextView is selected.
                text.setSelected(true);

                right.addView(text, params);
            }

            // heightMeasured is set only when a listener fires, so each page created before that
            // registers its own listener, and the last one to fire decides pagerHeight.
            if (heightMeasured == false) {
                left.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself so each page reports its height only once.
                        left.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        pagerHeight = left.getHeight();
                        heightMeasured = true;
                        scheduleHeightAdjust();
                    }
                });
            }
            return page;
        }
    }
}
