/*
 * Shows the breakdown of one policy item picked from the policy completion list. onCreate sets up
 * the toolbar, then loadDetail decodes the list item from the "intent_key_data" extra, titles the
 * toolbar with its apply code and requests the detail for the user's site. onDetailLoaded renders
 * the response into a single TextView. Rendering walks each detail's display items recursively,
 * indenting child items and coloring labels that have children.
 */
package com.ixvoro.android.transportboss.view.quantitycompletion;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.api.PolicyCompletionApi;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletionDetail;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletionDisplayItem;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletionListItem;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletionSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.util.ConvertUtils;

import java.util.List;

public class PolicyCompletionDetailActivity extends BaseActivity {

    /**
     * 服务器调用
     */
    PolicyCompletionApi presenter;

    /**
     * 当前的Policy
     */
    private PolicyCompletionListItem selectedItem;
    /**
     * 页面展示控件
     */
    TextView contentView;

    private Toolbar toolbar;

    /**
     * 初始化页面调用
     */
    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置页面显示信息
        setContentView(R.layout.activity_policy_completion_detail);
        presenter = new PolicyCompletionApi();
        initViews();
        loadDetail();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_policy_detail);
        setSupportActionBar(toolbar);
        //设置返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contentView = (TextView) findViewById(R.id.content_textView);
    }

    /**
     * 加载数据
     */
    private void loadDetail() {
        // The extra must hold a PolicyCompletionListItem serialized as JSON;
        // PolicyCompletionFragment stores it with JsonUtils.toJson.
        String jsonData = getIntent().getStringExtra("intent_key_data");
        this.selectedItem = JsonUtils.fromJson(jsonData, PolicyCompletionListItem.class);
        toolbar.setTitle(selectedItem.applyCode);
        PolicyCompletionSo req = new PolicyCompletionSo();
        UserModel userModel = PrefsStore.getInstance().getUserInfo();
        // The request combines the logged-in user's site id with the apply code and item id of the
        // chosen row.
        req.siteId = userModel.ownerSiteId;
        req.applyCode = selectedItem.applyCode;
        req.policyItemId = selectedItem.policyItemId;
        showWaiting();
        presenter.getPolicyItemDetail(req, this::onDetailLoaded);
    }

    /**
     * 显示数据
     */
    private void onDetailLoaded(BaseResModel policyCompletionDetailList) {

        hideWaiting();
        if (!policyCompletionDetailList.isSuccess) {
            ToastUtil.show(context, policyCompletionDetailList.serverMessage);
            return;
        }
        SpannableStringBuilder displayContent = new SpannableStringBuilder();
        List dataList = policyCompletionDetailList.responseDataList;
        // A null list shows a placeholder; an empty list renders an empty builder, so the view is
        // left blank.
        if (dataList == null) {
            contentView.setText("没有可显示的内容");
            return;
        }
        appendDetails(displayContent, dataList);
        contentView.setText(displayContent);
    }

    /**
     * 添加显示的字符串，子项逐级缩进
     */
    private void appendDisplayItems(SpannableStringBuilder texts, String prefix, List<PolicyCompletionDisplayItem> items) {
        for (PolicyCompletionDisplayItem item : items) {
            // Each item becomes one line of prefix, label, " : ", value and CRLF.
            texts.append(prefix);
            String itemName = item.label;
            String itemDisplayValue = ConvertUtils.valueOf(item.value);
            texts.append(itemName);
            // 有子项的标签着色
            if (item.child != null) {
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.label_highlight));
                // The span covers exactly the label just appended. For example, if the text is 20
                // long after a 4-character label, the span runs from 16 to 20.
                texts.setSpan(span, texts.length() - itemName.length(), texts.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            texts.append(" : ");
            texts.append(itemDisplayValue);
            texts.append("\r\n");
            if (item.child != null && item.child.size() > 0) {
                // Each nesting level adds the same run of spaces, so a child line is indented one
                // step further than its parent.
                String childPrefix = prefix + "         ";
                appendDisplayItems(texts, childPrefix, item.child);
            }
        }
    }

    /**
     * 添加明细
     */
    private void appendDetails(SpannableStringBuilder texts, List<PolicyCompletionDetail> detailList) {
        for (PolicyCompletionDetail detail : detailList) {
            // Each detail starts with no indentation and is followed by an extra line break, which
            // leaves a blank line between detail blocks.
            appendDisplayItems(texts, "", detail.policyItemDetailVoList);
            texts.append("\n");
        }
    }

}
