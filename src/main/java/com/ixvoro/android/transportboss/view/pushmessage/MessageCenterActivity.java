/*
 * Shows a hub screen with four entry rows, each next to the title of one message per type fetched
 * from the notice service. onCreate binds the views and then starts the fetch. showMessages runs
 * in the callback, hides the waiting indicator, and fills each title or a placeholder. Three
 * entries open list screens. The inventory entry opens the site-info confirm screen only after a
 * MAKE_INVENTORY message has loaded, using the id stored as that text view's tag.
 */
package com.ixvoro.android.transportboss.view.pushmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.service.notice.NoticeRepo;
import com.ixvoro.android.transportboss.model.message.BFRMessage;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.siteinfoconfirm.SiteInfoConfirmActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 消息中心页面。
 */
public class MessageCenterActivity extends BaseActivity {

    /**
     * Created in onCreate and used once, by loadMessages.
     */
    NoticeRepo messageService;

    LinearLayout confirmEntry;
    LinearLayout notificationEntry;
    LinearLayout kpiEntry;
    LinearLayout inventoryEntry;

    TextView emailText;
    TextView bulletinText;
    TextView checkText;
    TextView inventoryText;

    /**
     * Shared by all four entry rows; comparing the clicked view's id picks the target screen.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == confirmEntry.getId()) {
                openConfirmList();
            } else if (v.getId() == notificationEntry.getId()) {
                openNotificationList();
            } else if (v.getId() == kpiEntry.getId()) {
                openKpiList();
            }else if (v.getId() == inventoryEntry.getId()) {
                openSiteInfoConfirm();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagecenter);

        messageService = new NoticeRepo();
        initViews();

        // Must run after initViews, because the callback writes into the text views found there.
        loadMessages();
    }

    @Override
    public void initData(Bundle arguments) {

    }

    private void loadMessages() {
        // showMessages hides the waiting indicator on both success and failure.
        showWaiting();

        messageService.searchFirstNotice(result -> showMessages(result));
    }

    /**
     * 打开我的待确认事项
     */
    private void openConfirmList() {
        Intent intent = new Intent(context, MessageListEConfirmActivity.class);
        startActivity(intent);
    }

    /**
     * 打开KPI列表
     */
    private void openKpiList() {
        Intent intent = new Intent(context, MessageListKPIActivity.class);
        startActivity(intent);
    }

    /**
     * 打开通知列表
     */
    private void openNotificationList() {
        Intent intent = new Intent(context, MessageListNotificationActivity.class);
        startActivity(intent);
    }

    /**
     * 打开盘仓确认
     */
    private void openSiteInfoConfirm() {
        Intent intent = new Intent(context, SiteInfoConfirmActivity.class);

        // Only showMessages sets this tag, and only when a MAKE_INVENTORY message exists. Before
        // loading finishes, or when none arrived, a click does nothing.
        Long messageId = (Long) inventoryText.getTag();
        if (messageId == null) {
            return;
        }

        intent.putExtra("MessageId", messageId);
        startActivity(intent);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.tb_messagecenter_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emailText = findViewById(R.id.tv_messagecenter_emailtitle);
        bulletinText = findViewById(R.id.tv_messagecenter_bulletintitle);
        checkText = findViewById(R.id.tv_messagecenter_checktitle);
        inventoryText = findViewById(R.id.tv_messagecenter_inventorytitle);

        confirmEntry = findViewById(R.id.layout_messagecenter_confirm);
        notificationEntry = findViewById(R.id.layout_messagecenter_notification);
        kpiEntry = findViewById(R.id.layout_messagecenter_kpi);
        inventoryEntry = findViewById(R.id.layout_messagecenter_inventory);

        confirmEntry.setOnClickListener(clickListener);
        notificationEntry.setOnClickListener(clickListener);
        kpiEntry.setOnClickListener(clickListener);
        inventoryEntry.setOnClickListener(clickListener);
    }

    private void showMessages(BaseResModel res) {
        hideWaiting();
        // On failure the server message is shown and all four titles keep whatever the layout
        // already holds.
        if (!res.isSuccess) {
            ToastUtil.show(context, res.serverMessage);
            return;
        }

        List<BFRMessage> messages = res.responseDataList;
        // A null list is treated as empty, which leaves every title at the placeholder.
        if (messages == null) {
            messages = new ArrayList<>();
        }

        // 每种消息类型只取第一条
        Map<BFRMessage.MessageType1, BFRMessage> messageMap = new Hashtable<>();
        // Example: for [E_MAIL a, V5_CHECK c, E_MAIL b], the map keeps a and c and skips b. The
        // email title becomes a's, and the bulletin and inventory titles fall back to the
        // placeholder.
        for (BFRMessage msg : messages) {
            if (messageMap.get(msg.bulletinFirst) == null) {
                messageMap.put(msg.bulletinFirst, msg);
            }
        }

        // Only these four types are read back out of the map.
        BFRMessage emailMsg     = messageMap.get(BFRMessage.MessageType1.E_MAIL);
        BFRMessage bulletinMsg  = messageMap.get(BFRMessage.MessageType1.V5_BULLETIN_BOARD);
        BFRMessage checkMsg     = messageMap.get(BFRMessage.MessageType1.V5_CHECK);
        BFRMessage inventoryMsg = messageMap.get(BFRMessage.MessageType1.MAKE_INVENTORY);

        String emailTitle       = (emailMsg != null ? emailMsg.title : "<没有新消息>");
        String bulletinTitle    = (bulletinMsg != null ? bulletinMsg.title : "<没有新消息>");
        String checkTitle       = (checkMsg != null ? checkMsg.title : "<没有新消息>");
        String inventoryTitle   = (inventoryMsg != null ? inventoryMsg.title : "<没有新消息>");

        emailText.setText(emailTitle);
        bulletinText.setText(bulletinTitle);
        checkText.setText(checkTitle);
        inventoryText.setText(inventoryTitle);

        // When there is no inventory message, no tag is written, which keeps openSiteInfoConfirm
        // from opening anything.
        if (inventoryMsg != null) {
            inventoryText.setTag(inventoryMsg.id);
        }
    }
}
