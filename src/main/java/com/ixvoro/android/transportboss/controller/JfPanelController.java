package com.ixvoro.android.transportboss.controller;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.transportboss.api.service.point.PointPolicyRepo;
import com.ixvoro.android.transportboss.config.model.AppExtraInfo;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.model.jf.FirstPageJfSo;
import com.ixvoro.android.transportboss.model.jf.JFFirstPageSummary;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;

/**
 * Points (JF) panel of the home tab. load(layout) asks policyPoint/getSitePointInfo for the signed-in
 * site's point summary and fills the layout with it, followed by two buttons, "立即参与" and
 * "收益历史". A button press reports its text as the action, and the button as the sender, to
 * listener.
 */
public class JfPanelController {

    public static final String ACTION_JOIN = "立即参与";
    public static final String ACTION_HISTORY = "收益历史";

    public interface OnActionListener {
        void onAction(String action, Object sender);
    }

    public OnActionListener listener;

    private final PointPolicyRepo pointService = new PointPolicyRepo();
    private LinearLayout layout;

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is read at press time, so it may be set or replaced after load.
            if (listener != null) {
                listener.onAction(((Button) v).getText().toString(), v);
            }
        }
    };

    /**
     * Each call queries the summary again and rebuilds the panel's content when the answer comes.
     */
    public void load(LinearLayout layout) {
        this.layout = layout;
        FirstPageJfSo so = new FirstPageJfSo();
        UserModel user = PrefsStore.getInstance().getUserInfo();
        if (user != null) {
            so.siteId = user.ownerSiteId;
            so.siteCode = user.ownerSiteCode;
        }
        final LinearLayout target = layout;
        pointService.requestSitePointInfo(so, r -> onSummaryLoaded(target, r));
    }

    private void onSummaryLoaded(LinearLayout target, BaseResModel<JFFirstPageSummary> result) {
        // A site with a points summary takes part in points policies: the mine tab shows their entry.
        AppExtraInfo info = PrefsStore.getInstance().getAppExtraInfo();
        info.showJFMenu = result.isSuccess != null && result.isSuccess && result.responseData != null;
        PrefsStore.getInstance().setAppExtraInfo(info);
        // A later load replaced the layout: this answer is stale.
        if (target != layout) {
            return;
        }
        Context context = target.getContext();
        target.removeAllViews();
        target.setOrientation(LinearLayout.VERTICAL);
        if (result.isSuccess == null || !result.isSuccess) {
            addLine(context, target, result.serverMessage);
        } else {
            bindSummary(context, target, result.responseData);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(context, buttons, ACTION_JOIN);
        addButton(context, buttons, ACTION_HISTORY);
        target.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void bindSummary(Context context, LinearLayout target, JFFirstPageSummary summary) {
        if (summary == null) {
            addLine(context, target, "暂无积分信息");
            return;
        }
        if (summary.hasCurrentPolicy) {
            addLine(context, target, "当月总积分：" + FormatUtils.formatDecimal(summary.totalPoint, 2));
        } else {
            addLine(context, target, "当月暂无积分政策");
        }
        if (summary.income != null) {
            String month = summary.incomeMonth != null ? summary.incomeMonth.toString("M") + "月" : "";
            addLine(context, target, month + "收入(元)：" + FormatUtils.formatDecimal(summary.income, 2));
        }
        if (summary.historyPolicyStatus != null) {
            addLine(context, target, "上月政策：" + summary.historyPolicyStatus);
        }
        if (summary.nextMonthPolicyStatus != null) {
            addLine(context, target, "下月政策：" + summary.nextMonthPolicyStatus);
        }
        addLine(context, target, "可参与剩余天数：" + summary.residueCanJoinDay);
    }

    private void addLine(Context context, LinearLayout target, String text) {
        TextView line = new TextView(context);
        line.setText(text == null ? "" : text);
        line.setPadding(24, 8, 24, 8);
        target.addView(line);
    }

    private void addButton(Context context, LinearLayout row, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(buttonListener);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
