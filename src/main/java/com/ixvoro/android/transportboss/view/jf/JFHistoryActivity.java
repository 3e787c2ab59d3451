/*
 * Shows the history of point policies for the signed-in user's site. onCreate builds the
 * repository before loadPolicies runs. loadPolicies shows a waiting indicator and asks the
 * repository for the list, keyed by site code and site id. The callback hides the indicator and
 * then either shows the server message in a toast or installs a fresh adapter with the returned
 * list. Each row binds one policy and puts its flows into a nested full-height list through
 * FlowAdapter.
 */
package com.ixvoro.android.transportboss.view.jf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.service.point.PointPolicyRepo;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.model.jf.FirstPageJfSo;
import com.ixvoro.android.transportboss.model.jf.JFPolicy;
import com.ixvoro.android.transportboss.model.jf.JFPolicyFlow;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.widget.nestFullListView.ItemViewHolder;
import com.ixvoro.android.transportboss.view.widget.nestFullListView.NestFullListAdapter;
import com.ixvoro.android.transportboss.view.widget.nestFullListView.NestFullListView;

import java.util.ArrayList;
import java.util.List;

public class JFHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jf_history_activity);
        // Must exist before loadPolicies, which uses it right after initViews.
        policyService = new PointPolicyRepo();
        initViews();
        loadPolicies();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    PointPolicyRepo policyService;
    RecyclerView recyclerView;
    JFPolicyAdapter adapter;

    void initViews() {
        //初始化toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    void loadPolicies() {
        showWaiting();
        // The stored user's site code and site id select which site's history is returned.
        UserModel userModel = PrefsStore.getInstance().getUserInfo();
        //加载政策列表
        FirstPageJfSo so = new FirstPageJfSo();
        so.siteCode = userModel.ownerSiteCode;
        so.siteId = userModel.ownerSiteId;
        policyService.listHistoryPointInfo(so, model -> onPoliciesLoaded(model));
    }

    /**
     * On failure no adapter is set, so apart from the toast the list stays empty.
     */
    private void onPoliciesLoaded(BaseResModel<JFPolicy> baseResModel) {
        hideWaiting();
        if (!baseResModel.isSuccess) {
            ToastUtil.show(context, baseResModel.serverMessage);
            return;
        }
        List<JFPolicy> list = baseResModel.responseDataList;
        // Each successful load replaces the adapter, which rebinds every row.
        adapter = new JFPolicyAdapter();
        adapter.policies = list;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds each policy to a row. The view holder keeps no references, so the row's views are
     * looked up by id on every bind.
     */
    class JFPolicyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater inflater;
        List<JFPolicy> policies;

        public JFPolicyAdapter() {
            this.inflater = LayoutInflater.from(JFHistoryActivity.this.context);
            this.policies = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.jf_history_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            view.setTag(position);
            JFPolicy policy = policies.get(position);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            TextView tvCanjoinMonth = (TextView) view.findViewById(R.id.tvCanjoinMonth);
            TextView tvReward = (TextView) view.findViewById(R.id.tvReward);

            // The month is shown as year.month.
            tvCanjoinMonth.setText(FormatUtils.formatDateTime(policy.canJoinMonth, "yyyy.MM", null));

            TextView tvJoinStatus = (TextView) view.findViewById(R.id.tvJoinStatus);
            tvJoinStatus.setText(policy.joinStatus);
            String rewardText;
            // Ended policies show an accumulated reward with a yuan sign; the others show
            // accumulated points as a plain number, both with two decimals. joinStatus must not be
            // null, since equals is called on it.
            if (policy.joinStatus.equals(JFPolicy.JOIN_STATES_END)) {
                tvTitle.setText("活动累计奖励");
                rewardText = String.format("￥%s", FormatUtils.formatDecimal(policy.overgoalExpectReward, 2));
            } else {
                rewardText = String.format("%s", FormatUtils.formatDecimal(policy.overgoalExpectReward, 2));
                tvTitle.setText("活动累计积分");
            }
            tvReward.setText(rewardText);
            // Active policies get the primary rounded background; the others get the secondary
            // one.
            if (ConvertUtils.unboxBoolean(policy.activeFlag)) {
                tvJoinStatus.setBackgroundResource(R.drawable.bg_rounded_primary);
            } else {
                tvJoinStatus.setBackgroundResource(R.drawable.bg_rounded_secondary);
            }

            NestFullListView nestFullListView = (NestFullListView) view.findViewById(R.id.nestFullListView);
            List<JFPolicyFlow> flowList = policy.flowList;
            // A new flow adapter is built on every bind, so a recycled row always shows the
            // current policy's flows.
            JFHistoryActivity.FlowAdapter adapter = new JFHistoryActivity.FlowAdapter(R.layout.jf_policy_flow_item, flowList);
            nestFullListView.setAdapter(adapter);
        }

        @Override
        public int getItemCount() {
            return policies.size();
        }
    }

    /**
     * Binds one flow: its name, its target and actual weight in whole tons, and whether the target
     * was met.
     */
    class FlowAdapter extends NestFullListAdapter<JFPolicyFlow> {

        public FlowAdapter(int layoutId, List<JFPolicyFlow> data) {
            super(layoutId, data);
        }

        @Override
        public void onBindItem(int position, JFPolicyFlow flow, ItemViewHolder holder) {

            TextView tvName = (TextView) holder.getView(R.id.tvName);
            TextView tvTarget = (TextView) holder.getView(R.id.tvTarget);
            TextView tvWeight = (TextView) holder.getView(R.id.tvWeight);
            TextView tvStatus = (TextView) holder.getView(R.id.tvStatus);
            tvName.setText(flow.flowName);

            tvTarget.setText(FormatUtils.formatDouble(flow.targetWeight, "%.0f吨", null));
            tvWeight.setText(FormatUtils.formatDouble(flow.weight, "%.0f吨", null));

            // The target counts as met when the weight reaches it, equal included: 100 against a
            // target of 100 shows met, and 99.6 against 100 shows not met.
            String textStr = flow.weight >= flow.targetWeight ? "已达标" : "未达标";
            tvName.setSelected(true);
            tvStatus.setText(textStr);
        }
    }
}
