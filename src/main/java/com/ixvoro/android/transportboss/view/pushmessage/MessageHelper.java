/*
 * Routes a message to its detail screen by type: E_MAIL opens MessageDetailEConfirmActivity,
 * MAKE_INVENTORY opens SiteInfoConfirmActivity, and any other type, null included, falls through
 * to MessageDetailWebViewerActivity. Both methods pass the id in the "MessageId" extra. One starts
 * from any Context; the other starts from a fragment and can wait for a result.
 */
package com.ixvoro.android.transportboss.view.pushmessage;

import android.content.Context;
import android.content.Intent;

import com.ixvoro.android.transportboss.model.message.BFRMessage;
import com.ixvoro.android.transportboss.view.base.BaseFragment;
import com.ixvoro.android.transportboss.view.siteinfoconfirm.SiteInfoConfirmActivity;

/**
 * 消息Helper
 */
public class MessageHelper {

    /**
     * 打开消息详情
     */
    public void openMessageDetail(Context context, Long msgId, BFRMessage.MessageType1 msgType) {
        Intent intent;
        if (msgType == BFRMessage.MessageType1.E_MAIL) {
            intent = new Intent(context, MessageDetailEConfirmActivity.class);
            intent.putExtra("MessageId", msgId);
        } else if (msgType == BFRMessage.MessageType1.MAKE_INVENTORY) {
            intent = new Intent(context,SiteInfoConfirmActivity.class);
            intent.putExtra("MessageId",msgId);
        } else {
            intent = new Intent(context, MessageDetailWebViewerActivity.class);
            intent.putExtra("MessageId", msgId);
        }
        // NEW_TASK is set because the given context may not be an Activity, and Android requires
        // this flag to start an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 用于fragment调用，requestCode为空时不等待结果
     */
    public void openMessageDetailForResult(BaseFragment activity, Integer requestCode, Long msgId, BFRMessage.MessageType1 msgType) {
        Intent intent;

        if (msgType == BFRMessage.MessageType1.E_MAIL) {
            intent = new Intent(activity.getContext(), MessageDetailEConfirmActivity.class);
            intent.putExtra("MessageId", msgId);
        } else if (msgType == BFRMessage.MessageType1.MAKE_INVENTORY) {
            intent = new Intent(activity.getContext(), SiteInfoConfirmActivity.class);
            intent.putExtra("MessageId",msgId);
        } else {
            intent = new Intent(activity.getContext(), MessageDetailWebViewerActivity.class);
            intent.putExtra("MessageId", msgId);
        }

        // A null requestCode means the caller wants no onActivityResult callback; any non-null
        // value, 0 included, is passed through and a result is expected.
        if (requestCode == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
