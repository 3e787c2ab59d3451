/*
 * A TextView that shows text pushed through TextViewBroadcastReceiver. While attached to a window
 * it is registered as one of that receiver's listeners. Each message replaces its text only if
 * receiving is enabled, the view is shown and enabled, and the message type passes the filter.
 * receiveType is a semicolon-separated list of accepted types; empty means every type.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixvoro.android.androidlibs.common.R;

public class TextViewBroadcast extends android.widget.TextView {
    private TextViewBroadcast self = this;
    private Context context;
    private boolean enableReceive = true;
    private String receiveType;
    private String[] receiveTypes;

    /**
     * This instance field is the identity added and removed on the shared receiver, so attach and
     * detach must pass the same object.
     */
    TextViewBroadcastReceiver.MessageListener receiver = new TextViewBroadcastReceiver.MessageListener() {
        @Override
        public void onMessage(String content, String messageType) {
            if (!TextViewBroadcast.this.enableReceive) {
                return;
            }
            // isShown is false if this view or any ancestor is not visible or not attached.
            if(self != null && self.isShown() && self.isEnabled()) {
                // With receiveType "price;qty", a message of type "qty" is shown. Matching is
                // exact and case-sensitive, and a null type never matches a non-empty filter.
                if (TextUtils.isEmpty(receiveType)) {
                    self.setText(content);
                } else {
                    if (receiveTypes != null && receiveTypes.length != 0){
                        for (String type : receiveTypes) {
                            if(type.equals(messageType)){
                                self.setText(content);
                                return;
                            }
                        }
                    }
                }
            }
        }
    };

    public TextViewBroadcast(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray options = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextViewBroadcast, 0, 0);
        if (options != null) {
            try {
                enableReceive = options.getBoolean(R.styleable.TextViewBroadcast_EnableReceive, true);
                receiveType = options.getString(R.styleable.TextViewBroadcast_ReceiveType);
            } finally {
                options.recycle();
            }
        }
        parseReceiveTypes();
    }

    public TextViewBroadcast(Context context) {
        super(context);
        this.context = context;
        parseReceiveTypes();
    }

    /**
     * An empty or null receiveType leaves the old array in place, but onMessage checks receiveType
     * first, so that array is then ignored. split drops trailing empties, so "a;b;" gives
     * ["a","b"].
     */
    private void parseReceiveTypes() {
        if(!TextUtils.isEmpty(receiveType)){
            receiveTypes = receiveType.split(";");
        }
    }

    public String getReceiveType() {
        return this.receiveType;
    }

    /**
     * Registration errors are printed instead of thrown, so the view still attaches.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            TextViewBroadcastReceiver.getInstance().addListener(context, receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each attach adds one list entry and each detach removes one, so repeated attach and detach
     * cycles stay balanced.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            TextViewBroadcastReceiver.getInstance().removeListener(context, receiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The view stays registered while disabled; messages are simply ignored.
     */
    public void setEnableReceive(boolean enable){
        enableReceive = enable;
    }

    public void setReceiveType(String type) {
        this.receiveType = type;
        parseReceiveTypes();
    }
}
