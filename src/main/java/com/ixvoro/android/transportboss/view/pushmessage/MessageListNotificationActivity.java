/*
 * Shows a paged list of bulletin-board notices, filtered by the category chosen in a radio group.
 * onCreate builds the views and loads page 1. Each load sends a BFRMessageSo with the current page
 * and category to NoticeRepo, and onMessagesLoaded appends the results and advances currentPage.
 * The adapter's load-more footer calls loadMessages again for the next page, while a category
 * change clears the list and restarts at page 1. Tapping a row opens the web detail viewer for
 * that message's id.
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

public class MessageListNotificationActivity extends BaseActivity {

    /**
     * 列表
     */
    EasyRecyclerView recyclerView;
    /**
     * 消息列表适配器
     */
    private MessageListAdapter adapter;//列表
    /**
     * toobar
     */
    private Toolbar toolbar;
    //公告类型选择
    RadioGroup typeRadioGroup;
    /**
     * 当前页
     */
    private int currentPage = 1;//页数
    /**
     * 页面数据加载对象
     */
    NoticeRepo presenter;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 公告类型改变方式
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Clearing and resetting must come before the load; otherwise the new category's
            // results would be appended after the old rows and requested with a page number left
            // over from the old category.
            resetPaging();
            loadMessages();
        }
    };

    private void openMessageDetail(BFRMessage msg) {

        Intent intent = new Intent(context, MessageDetailWebViewerActivity.class);
        intent.putExtra("MessageId", msg.id);
        // Request code 99 is used, but onActivityResult here only calls super, so the returned
        // result does not change the list.
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化试图组件
     */
    private void initViews() {
        //初始化toolrbar
        toolbar = (Toolbar) findViewById(R.id.mtitle_toolbar);
        setSupportActionBar(toolbar);
        //toobar上显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //初始化试图列表
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView_message_list);
        typeRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_type_message_list);
        //设置页面样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置纵向布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置管理器
        recyclerView.setLayoutManager(layoutManager);
        //初始化适配器
        adapter = new MessageListAdapter(context);
        //给列表添加适配器
        recyclerView.setAdapter(adapter);
        typeRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * 处理加载结果
     */
    private void onMessagesLoaded(BaseResModel resModel) {
        hideWaiting();
        // On failure the load-more footer is paused and currentPage is not advanced, so the next
        // load asks for the same page again.
        if (!resModel.isSuccess) {
            ToastUtil.show(context, resModel.serverMessage);
            adapter.pauseMore();
            return;
        }

        List msgs = resModel.responseDataList;
        adapter.addAll(msgs);
        // The "no data" toast shows only for an empty first page; an empty later page simply
        // appends nothing.
        if (currentPage == 1 && msgs.size() == 0) {
            ToastUtil.show(context, "没有数据");
        }
        // The page advances after every successful response, even an empty one; for example, after
        // page 1 loads, the next load-more requests page 2.
        currentPage += 1;
    }

    private void loadMessages() {
        showWaiting();
        BFRMessageSo so = new BFRMessageSo();
        so.bulletinFirst = BFRMessage.MessageType1.V5_BULLETIN_BOARD;
        // The category comes from the checked radio button; if none of the three known ids is
        // checked, bulletinSeconds is left unset and only the first-level bulletin type is sent.
        int checkedId = typeRadioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.radioIM_important) {
            so.bulletinSeconds = BFRMessage.MessageType2.V5_IMPORTANT_NOTICE;
        } else if (checkedId == R.id.radioButton_illegal) {
            so.bulletinSeconds = BFRMessage.MessageType2.V5_ILLEGAL_BULLETIN;
        } else if (checkedId == R.id.radioButton_file) {
            so.bulletinSeconds = BFRMessage.MessageType2.V5_FILE_PUBLISH_OR_MODIFY;
        }
        // Ten items are requested per page, and currentPage is read at request time, so it must
        // already reflect resetPaging or the last successful load.
        so.pageSize = 10;
        so.currentPage = this.currentPage;
        // This re-enables the footer that onMessagesLoaded may have paused after a failed load.
        adapter.resumeMore();
        presenter.searchNotice(so, this::onMessagesLoaded);
    }

    /**
     * 切换tab的时候，恢复到第一页
     */
    private void resetPaging() {
        adapter.clear();
        currentPage = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // The presenter must exist before loadMessages runs, and initViews must come first too,
        // because loadMessages reads typeRadioGroup and the adapter.
        this.presenter = new NoticeRepo();
        initViews();
        loadMessages();
    }

    /**
     * 列表的适配器
     */
    public class MessageListAdapter extends RecyclerArrayAdapter<BFRMessage> {
        private final LayoutInflater inflater;

        public MessageListAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
            setOnItemClickListener(itemClickListener);
            // The more-footer callback requests the next page with whatever category is currently
            // checked.
            setMore(R.layout.view_more, () -> reloadMessages());
        }

        private void reloadMessages() {
            loadMessages();
        }

        private final RecyclerArrayAdapter.OnItemClickListener itemClickListener = new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // This reads the activity's adapter field, which is this same adapter once
                // initViews has assigned it.
                BFRMessage msg = adapter.getItem(position);
                openMessageDetail(msg);
            }
        };

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_list_for_message, parent, false);
            return new BaseViewHolder<BFRMessage>(view) {
                @Override
                public void setData(BFRMessage item) {
                    View view = this.itemView;
                    TextView importantView = (TextView) view.findViewById(R.id.textView_importance);
                    TextView dateView = (TextView) view.findViewById(R.id.textView_date);
                    TextView titleView = (TextView) view.findViewById(R.id.textView_title);
                    TextView contentView = (TextView) view.findViewById(R.id.textView_content);
                    TextView stickyView = (TextView) view.findViewById(R.id.textView_sticky);
                    String publishDateString = DateUtils.format(item.publishDate, "yyyy-MM-dd");
                    //赋值
                    dateView.setText(publishDateString);
                    titleView.setText(item.title);
                    // The HTML body is rendered to plain text and then passed to
                    // ConvertUtils.normalizeText with 60 and false to produce the row preview.
                    contentView.setText(ConvertUtils.normalizeText(Html.fromHtml(item.articleBody).toString(), 60, false));
                    importantView.setText(item.importance.desc);

                    // Only IMPORTANT gets the red background; every other importance is shown on
                    // gray.
                    if (item.importance == BFRMessage.Importance.IMPORTANT) {
                        importantView.setBackgroundColor(getResources().getColor(R.color.colorRed2));
                    } else {
                        importantView.setBackgroundColor(getResources().getColor(R.color.gray));
                    }

                    // Both branches set the visibility because holders are recycled, so a state
                    // left by a previous item would otherwise carry over.
                    if (item.hasTop) {
                        stickyView.setVisibility(View.VISIBLE);
                    } else {
                        stickyView.setVisibility(View.GONE);
                    }
                }
            };

        }

    }
}
