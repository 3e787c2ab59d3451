/*
 * Callback for network changes. It receives the type name computed by the monitor and is called on
 * the main thread.
 */
package com.ixvoro.android.netstate.listener;

public interface NetStateListener {
    void onNetStateChanged(String netType);
}
