/*
 * Lists the monthly point policies for the user's site and, depending on the server's pageType,
 * shows a join prompt, the current month's progress, or a history link. onResume hides every
 * header layout and requests the summary again each time the screen returns, so changes made in
 * JFListActivity appear. onPoliciesLoaded picks the header and, except for pageType 3, binds the
 * current month's figures, its flow progress and the full policy list. Tapping a policy's button
 * opens JFListActivity, with the joined id when there is one, and records the scroll offset that
 * the next reload restores.
 */
package com.ixvoro.android.transportboss.view.jf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.jf.FirstPageJfSo;
import com.ixvoro.android.transportboss.model.jf.JFAllActivityVo;
import com.ixvoro.android.transportboss.model.jf.JFPolicy;
import com.ixvoro.android.transportboss.model.jf.JFPolicyFlow;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.ProgressWithText;
import com.ixvoro.android.transportboss.view.widget.nestFullListView.ItemViewHolder;
import com.ixvoro.android.transportboss.view.widget.nestFullListView.NestFullListAdapter;
import com.ixvoro.android.transportboss.view.widget.nestFullListView.NestFullListView;

import java.util.List;

import org.joda.time.DateTime;

/**
 * 积分政策列表页，根据pageType显示不同的顶部布局：3 可参与，2 参与详情，1 参与历史
 */
public class JFPolicyListActivity extends BaseActivity {
    /**
     * Created in onCreate; each onResume calls it through loadPolicies.
     */
    com.ixvoro.android.transportboss.api.service.point.PointPolicyRepo joinService; // 积分政策相关的服务

    LinearLayout emptyHintLayout;//无流向布局
    LinearLayout joinHintLayout;//可参与布局
    LinearLayout activeLayout;//参与详情布局
    TextView historyButton;//参与历史布局按钮
    NestFullListView flowList;//流向指标列表
    NestFullListView policyList;//积分政策列表
    ScrollView scrollView;//滚动容器

    private FlowListAdapter flowAdapter;//指标-适配器
    private PolicyListAdapter policyAdapter;//政策列表-适配器
    /**
     * Saved when a policy detail screen is opened and reapplied after the next reload, which
     * rebuilds both lists.
     */
    private int scrollY;

    /**
     * 保存滚动位置
     */
    private void saveScrollPosition() {
        scrollY = scrollView.getScrollY();
    }

    private void initViews() {
        //初始化工具条
        Toolbar toolbar = findViewById(R.id.policy_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回图标
        scrollView = findViewById(R.id.scrollView);
        emptyHintLayout = findViewById(R.id.empty_hint_layout);//无流向布局
        joinHintLayout = findViewById(R.id.join_hint_layout);//可参与布局
        activeLayout = findViewById(R.id.active_layout);//参与详情布局
        flowList = findViewById(R.id.flow_list);//指标列表
        policyList = findViewById(R.id.policy_list);//积分政策列表
        historyButton = findViewById(R.id.history_button);//参与历史文本按钮
        historyButton.setOnClickListener(historyClickListener);
    }

    /**
     * All three buttons open the same history screen; the header button, the join-prompt button
     * and the month card's button share this listener.
     */
    View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.hist_button) {
                Intent intent = new Intent(context, JFHistoryActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.jf_history_1) {
                Intent intent = new Intent(context, JFHistoryActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.history_button) {
                Intent intent = new Intent(context, JFHistoryActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * 恢复滚动位置
     */
    private void restoreScrollPosition() {
        // Only the vertical offset is restored; horizontal scroll is forced to 0.
        scrollView.scrollTo(0, scrollY);
    }

    /**
     * 处理积分政策的返回结果
     */
    private void onPoliciesLoaded(BaseResModel<JFAllActivityVo> model) {
        hideWaiting();
        if (!model.isSuccess) {
            ToastUtil.show(context, model.serverMessage);
            return;
        }
        // The reply carries the header type and every policy for the site.
        JFAllActivityVo jfAllActivityVo = model.responseData;


        //根据pageType的值显示对应布局：默认是隐藏的
        int pageType = jfAllActivityVo.pageType;
        // pageType 3 returns before any list is bound, so only the join prompt shows. Types 2 and
        // 1 fall through to the binding below, and any other value also binds the lists, with no
        // header shown.
        if (pageType == 3) { //可参与
            joinHintLayout.setVisibility(View.VISIBLE);
            // This button lives inside the join prompt, so it is looked up and wired only when the
            // prompt is shown.
            TextView hisButton = joinHintLayout.findViewById(R.id.hist_button);
            hisButton.setOnClickListener(historyClickListener);
            return;
        } else if (pageType == 2) { //参与详情
            activeLayout.setVisibility(View.VISIBLE);
        } else if (pageType == 1) { //参与历史
            historyButton.setVisibility(View.VISIBLE);
        }

        List<JFPolicy> voList = jfAllActivityVo.voList;

        //初始化月份活动列表
        bindCurrentMonth(voList);
        //初始化政策列表
        policyAdapter = new PolicyListAdapter(R.layout.jf_policy_item, voList);
        policyList.setAdapter(policyAdapter);

        // Posted so the scroll runs after the ScrollView has laid out the newly bound lists;
        // earlier, the offset would be limited to the old content height.
        scrollView.post(() -> restoreScrollPosition());
    }

    private void onPolicyClicked(int position) {
        // position is the tag that onBindItem stored on the row's button, and it indexes the
        // adapter's items.
        JFPolicy policy = policyAdapter.getItems().get(position);
        // Joined or joining policies pass their canJoinId, so JFListActivity opens in cancel mode;
        // a joinable policy passes no extra and JFListActivity loads the default joinable policy.
        // Other statuses do nothing.
        if (policy.joinStatus.equals(JFPolicy.JOIN_STATS_JOINING) || policy.joinStatus.equals(JFPolicy.JOIN_STATS_ALREADY_JOIN)) {
            long canJoinId = ConvertUtils.unboxLong(policy.canJoinId);
            Intent intent = new Intent(context, JFListActivity.class);
            intent.putExtra("Intent_key_can_join_id", canJoinId);
            startActivity(intent);
            // The list is still on screen at this point, so the saved offset is the one the user
            // sees.
            saveScrollPosition();
        } else if (policy.joinStatus.equals(JFPolicy.JOIN_STATES_CAN_JOIN)) {
            Intent intent = new Intent(context, JFListActivity.class);
            startActivity(intent);
            saveScrollPosition();
        }
    }

    void bindCurrentMonth(List<JFPolicy> policyList) {
        JFPolicy currentPolicy = null;
        // Compares year and month as yyyy-MM strings against the device clock, skips policies with
        // no month, and keeps the first match.
        for (JFPolicy item : policyList) { //找出当月的数据
            if (item.canJoinMonth != null && item.canJoinMonth.toString("yyyy-MM").equals(DateTime.now().toString("yyyy-MM"))) {
                currentPolicy = item;
                break;
            }
        }

        //无当月数据时显示空提示布局，否则隐藏
        emptyHintLayout.setVisibility(currentPolicy == null ? View.VISIBLE : View.GONE);

        if (currentPolicy != null) {
            //初始化历史按钮
            TextView historyButton = findViewById(R.id.jf_history_1);
            //显示当月活动汇总数据
            TextView monthTotalPointText = findViewById(R.id.month_total_point_text);
            TextView monthDurationText = findViewById(R.id.month_duration_text);
            TextView dayPointText = findViewById(R.id.day_point_text);
            TextView unSettlePointText = findViewById(R.id.unsettle_point_text);

            // Example: a July policy shows 7 in the month total label.
            monthTotalPointText.setText(String.format("%s月活动累计积分", currentPolicy.canJoinMonth.toString("M")));
            monthDurationText.setText(String.format("距离活动结束还剩%s天", ConvertUtils.formatInteger(currentPolicy.residueCanJoinDay, "-")));
            // Both point values are shown rounded to two decimals.
            dayPointText.setText(ConvertUtils.formatRounded(currentPolicy.point, 2, null));
            unSettlePointText.setText(ConvertUtils.formatRounded(currentPolicy.yesterdayPoint, 2, null));

            //初始化流向列表
            List<JFPolicyFlow> flowList = currentPolicy.flowList;
            // Rebuilt on every load, so the progress rows reflect the latest reply.
            flowAdapter = new FlowListAdapter(R.layout.jf_flow_item, flowList);
            this.flowList.setAdapter(flowAdapter);
            historyButton.setOnClickListener(historyClickListener);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading happens in onResume rather than here, so returning from another screen refreshes
        // the data.
        setContentView(R.layout.activity_jf_policy_list);
        joinService = new com.ixvoro.android.transportboss.api.service.point.PointPolicyRepo();
        initViews();
    }

    @Override
    public void initData(Bundle bundle) {

    }


    @Override
    public void onResume() {
        super.onResume();
        loadPolicies();
    }

    void loadPolicies() {
        // Hides every header before the request, so only the header chosen by the new pageType
        // ends up visible.
        emptyHintLayout.setVisibility(View.GONE);
        joinHintLayout.setVisibility(View.GONE);
        activeLayout.setVisibility(View.GONE);
        historyButton.setVisibility(View.GONE);
        showWaiting();
        UserModel user = PrefsStore.getInstance().getUserInfo();
        FirstPageJfSo so = new FirstPageJfSo();
        so.siteCode = user.ownerSiteCode;
        so.siteId = user.ownerSiteId;
        // The reply arrives through onPoliciesLoaded.
        joinService.listAllPointInfo(so, model -> onPoliciesLoaded(model));
    }

    public class PolicyListAdapter extends NestFullListAdapter<JFPolicy> {
        public PolicyListAdapter(int layout, List<JFPolicy> items) {
            super(layout, items);
        }

        @Override
        public void onBindItem(int position, JFPolicy item, ItemViewHolder holder) {
            RelativeLayout view = (RelativeLayout) holder.getItemView();
            TextView months = (TextView) view.findViewById(R.id.jf_months);
            TextView joinStats = (TextView) view.findViewById(R.id.join_state);
            TextView money = (TextView) view.findViewById(R.id.money);
            Button button = (Button) view.findViewById(R.id.jf_button);
            // The pattern prints the year and the unpadded month inside the title text.
            months.setText(FormatUtils.formatDateTime(item.canJoinMonth, "yyyy年M月积分活动", null));
            joinStats.setText(item.joinStatus);
            money.setText(String.format("￥%s", FormatUtils.formatDecimal(item.overgoalExpectReward, 2)));
            // Joined and joining policies get a details button, joinable ones get a join button,
            // and any other status hides the button. The row position is stored as the tag so the
            // shared listener can find the policy.
            if (item.joinStatus.equals(JFPolicy.JOIN_STATS_ALREADY_JOIN) || item.joinStatus.equals(JFPolicy.JOIN_STATS_JOINING)) {
                button.setText("查看详情");
                button.setVisibility(View.VISIBLE);
                button.setTag(position);
                button.setOnClickListener(clickListener);
            } else if (item.joinStatus.equals(JFPolicy.JOIN_STATES_CAN_JOIN)) {
                button.setText("立即参与");
                button.setVisibility(View.VISIBLE);
                button.setTag(position);
                button.setOnClickListener(clickListener);
            } else {
                button.setVisibility(View.GONE);
            }
            // activeFlag alone chooses the status badge background, whatever the join status is.
            if (ConvertUtils.unboxBoolean(item.activeFlag)) {
                joinStats.setBackgroundResource(R.drawable.jf_ing);
            } else {
                joinStats.setBackgroundResource(R.drawable.jf_dis);
            }

        }

        /**
         * One listener serves every row; it reads the row position back from the button's tag.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.jf_button) {
                    int tag = (int) v.getTag();
                    onPolicyClicked(tag);
                }
            }
        };
    }


    public class FlowListAdapter extends NestFullListAdapter<JFPolicyFlow> {
        public FlowListAdapter(int layout, List<JFPolicyFlow> items) {
            super(layout, items);
        }

        @Override
        public void onBindItem(int position, JFPolicyFlow item, ItemViewHolder holder) {
            TextView progressHintText = (TextView) holder.getView(R.id.progress_hint_text);
            TextView completePercentText = (TextView) holder.getView(R.id.complete_percent_text);
            TextView weightText = (TextView) holder.getView(R.id.weight_text);
            TextView targetWeightText = (TextView) holder.getView(R.id.target_weight_text);
            ProgressWithText progressText = (ProgressWithText) holder.getView(R.id.progress_text);

            progressHintText.setText(item.flowName);
            // weightDiff is shown rounded to a whole number.
            completePercentText.setText(String.format("%.0f", item.weightDiff));
            weightText.setText(String.format("当前量:%.0f吨", item.weight));
            targetWeightText.setText(String.format("目标量:%.0f吨", item.targetWeight));

            // The cast drops any fraction, so 57.9 becomes 57 on the progress bar.
            int percent = (int) FormatUtils.percentage(item.weight, item.targetWeight);
            progressText.setProgress(percent);
        }
    }
}
