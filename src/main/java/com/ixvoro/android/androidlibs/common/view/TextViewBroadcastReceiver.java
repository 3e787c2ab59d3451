/*
 * A singleton, created lazily, that fans one broadcast action out to a list of MessageListeners,
 * passing each intent's key_data and key_messagetype extras. It registers itself on the
 * application context when the first listener is added and unregisters when the last is removed. A
 * null list therefore means "not registered", and the next addListener registers again.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;

public class TextViewBroadcastReceiver extends BroadcastReceiver {

    private static TextViewBroadcastReceiver instance = null;

    private static final byte[] LOCK = new byte[1];
    private ArrayList<MessageListener> listeners;

    private boolean registered = false;

    private TextViewBroadcastReceiver() {
        Log.d("TVBroadcastReceiver", "create TextViewBroadcastReceiver");
    }

    /**
     * Creation is synchronized on LOCK and rechecked inside, so concurrent first calls create one
     * instance.
     */
    public static TextViewBroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TextViewBroadcastReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice and needs two removals.
     */
    public void addListener(Context context, MessageListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
            context.getApplicationContext().registerReceiver(this, new IntentFilter("com.ixvoro.android.textviewbroadcast_action"));
            Log.d("TVBroadcastReceiver", "registerReceiver");
        }
        listeners.add(listener);
    }

    /**
     * Removing from an already empty receiver does nothing; removing a listener that was never
     * added leaves the list and registration unchanged.
     */
    public void removeListener(Context context, MessageListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.size() == 0) {
            listeners = null;
            context.getApplicationContext().unregisterReceiver(this);
            Log.d("TVBroadcastReceiver", "unregisterReceiver");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listeners != null && listeners.size() != 0 && intent != null) {
            String data = intent.getStringExtra("key_data");
            String messageType = intent.getStringExtra("key_messagetype");

            Log.d("TVBroadcastReceiver", "onReceive data:" + "key_data" + "  messageType:" + messageType);

            // A listener that throws is logged, and the rest still receive the message.
            for (MessageListener listener : listeners) {
                if (listener != null) {
                    try {
                        listener.onMessage(data,messageType);
                    } catch (Exception e){
                        Log.e("TextViewBroadcastReceiver", e + "");
                    }
                }
            }
        }
    }

    public interface MessageListener {
        void onMessage(String content, String messageType);
    }
}
