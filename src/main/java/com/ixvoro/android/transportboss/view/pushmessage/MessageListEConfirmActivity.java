/*
 * Lists E_MAIL-type messages ten per page, filtered by a secondary type chosen in a radio group.
 * currentPage is the next page to request, and each successful response appends its items and
 * advances it. Changing the filter, or returning RESULT_OK from the detail screen, clears the list
 * and restarts at page 1. The adapter's load-more footer calls loadMessages again for the
 * following page, and a failed request pauses that footer. Tapping a row opens
 * MessageDetailEConfirmActivity with the message id under request code 99.
 */
package com.ixvoro.android.transportboss.view.pushmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.service.notice.NoticeRepo;
import com.ixvoro.android.transportboss.model.message.BFRMessage;
import com.ixvoro.android.transportboss.model.message.BFRMessageSo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class MessageListEConfirmActivity extends BaseActivity {

    /**
     * 1-based. It only advances after a successful response, so after a failure the next request
     * asks for the same page again.
     */
    private int currentPage = 1;

    NoticeRepo messageRequester;

    EasyRecyclerView recyclerView;
    RadioGroup statusRadioGroup;

    private ConfirmMessageAdapter adapter;

    /**
     * 状态筛选按钮组事件
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // resetPaging must run first so the new request uses page 1 and the old filter's rows
            // are gone.
            resetPaging();
            loadMessages();
        }
    };

    /**
     * 根据点击的消息id获取其详细信息。
     */
    private void openMessageDetail(BFRMessage message) {
        Intent intent = new Intent(context, MessageDetailEConfirmActivity.class);
        intent.putExtra("MessageId", message.id);
        // Request code 99 is the one onActivityResult reacts to.
        startActivityForResult(intent, 99);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar_confirm);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recyclerView);
        statusRadioGroup = findViewById(R.id.rg_confirm_type);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ConfirmMessageAdapter(context);
        recyclerView.setAdapter(adapter);


        statusRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void onListLoaded(BaseResModel model) {
        hideWaiting();

        if (!model.isSuccess) {
            ToastUtil.show(context, model.serverMessage);
            // pauseMore stops the footer from firing again on its own. loadMessages calls
            // resumeMore to re-enable it.
            adapter.pauseMore();
            return;
        }

        List<BFRMessage> items = model.responseDataList;
        adapter.addAll(items);

        // The "no data" toast appears only for an empty first page. An empty later page still
        // advances currentPage.
        if (currentPage == 1 && items.size() == 0) {
            ToastUtil.show(context, "没有数据");
        }

        currentPage++;
    }

    /**
     * 根据筛选条件，获取消息列表
     */
    private void loadMessages() {
        showWaiting();

        BFRMessageSo so = new BFRMessageSo();
        so.bulletinFirst = BFRMessage.MessageType1.E_MAIL;

        int checkId = statusRadioGroup.getCheckedRadioButtonId();

        // When no button is checked (-1) or the id matches none of the three, bulletinSeconds is
        // not assigned and no secondary filter is sent.
        if (checkId == R.id.rb_bi) {
            so.bulletinSeconds = BFRMessage.MessageType2.BI;
        } else if (checkId == R.id.rb_contract) {
            so.bulletinSeconds = BFRMessage.MessageType2.CONTRACT;
        } else if (checkId == R.id.rb_policy) {
            so.bulletinSeconds = BFRMessage.MessageType2.POLICY;
        }

        so.pageSize = 10;
        so.currentPage = currentPage;

        // Re-enables a footer that an earlier failure paused, so scrolling can load further pages.
        adapter.resumeMore();

        messageRequester.searchNotice(so, this::onListLoaded);
    }

    /**
     * 当列表条件改变时，需要将当前页码重置到初始
     */
    private void resetPaging() {
        adapter.clear();
        currentPage = 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return reloads. Request code 99 restarts at page 1 so rows changed in
        // the detail screen show their new status.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 99:
                resetPaging();
                loadMessages();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unread_message);
        messageRequester = new NoticeRepo();

        initViews();

        // 获取公告数据
        loadMessages();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 历史消息列表的显示Adapter
     */
    public class ConfirmMessageAdapter extends RecyclerArrayAdapter<BFRMessage> {
        private final LayoutInflater inflater;

        public ConfirmMessageAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
            setOnItemClickListener(itemClickListener);
            // When the list reaches the footer, loadMessages requests whatever page currentPage
            // currently holds.
            setMore(R.layout.my_load_more_effortless, () -> reloadMessages());
        }

        private void reloadMessages() {
            loadMessages();
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_message_recyclerview, parent, false);
            return new BaseViewHolder<BFRMessage>(itemView) {
                @Override
                public void setData(final BFRMessage msg) {
                    // itemView belongs to the recycled holder, so every field below is set each
                    // time to overwrite the previous row's content.
                    View containerView = itemView;
                    TextView tvStatus = containerView.findViewById(R.id.message_status);
                    TextView tvDate = containerView.findViewById(R.id.message_date);
                    TextView tvTitle = containerView.findViewById(R.id.message_title);
                    TextView tvContent = containerView.findViewById(R.id.message_content);

                    tvDate.setText(DateUtils.format(
                            msg.publishDate, "yyyy-MM-dd"
                    ));// 发布时间
                    tvTitle.setText(msg.title);// 标题
                    // Html.fromHtml turns the article body markup into plain text, and that text,
                    // not the raw HTML, is what normalizeText receives.
                    tvContent.setText(ConvertUtils.normalizeText(
                            Html.fromHtml(msg.articleBody).toString(),
                            60,
                            false

                    ));// 摘要
                    tvStatus.setText(msg.status.desc);//状态

                    // DONE, UNDO and OVERDUE each get their own colour, and every other status
                    // falls through to the last colour. Each branch sets a colour so recycled rows
                    // do not keep an old one.
                    if (msg.status == BFRMessage.MsgStatus.DONE) {
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.v5_task_status_start));
                    } else if (msg.status == BFRMessage.MsgStatus.UNDO) {
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.v5_task_status_back));
                    } else if (msg.status == BFRMessage.MsgStatus.OVERDUE) {
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.red_V5));
                    } else {
                        tvStatus.setBackgroundColor(getResources().getColor(R.color.v5_task_status_near));
                    }
                }
            };
        }

        private final OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // adapter is the outer field holding this same adapter instance, so position
                // indexes the displayed list.
                BFRMessage msg = adapter.getItem(position);
                openMessageDetail(msg);
            }
        };
    }
}
