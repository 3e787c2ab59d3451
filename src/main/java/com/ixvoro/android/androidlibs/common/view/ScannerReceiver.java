/*
 * A singleton BroadcastReceiver, created eagerly, that forwards the "data" string extra of each
 * intent to one ScanListener. Null or empty payloads are dropped, as is every intent while no
 * listener is set.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class ScannerReceiver extends BroadcastReceiver {

    private static final ScannerReceiver instance = new ScannerReceiver();
    private static final byte[] LOCK = new byte[1];

    static public ScannerReceiver getInstance() {
        return instance;
    }

    private ScanListener listener;

    private ScannerReceiver() {
        Log.d("ScannerReceiver", "create");
    }

    public ScanListener getListener() {
        return listener;
    }

    /**
     * Replaces any previous listener, since only one is kept; null stops forwarding.
     */
    public  void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        Log.d("ScannerReceiver", "receive data:" + data);

        if (null != listener && !TextUtils.isEmpty(data)) {
            listener.onScan(data);
        }
    }

    public interface ScanListener {
        void onScan(String content);
    }
}
