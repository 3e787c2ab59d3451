/*
 * Exposes network availability and listener registration through static methods backed by one
 * lazily created instance that owns a NetStateMonitor. init must be called first: only its first
 * call creates the monitor. addListener and isNetworkAvailable both go through the monitor. Before
 * init, isNetworkAvailable fails with an explicit message and addListener with a plain
 * NullPointerException.
 */
package com.ixvoro.android.netstate;

import android.content.Context;

import com.ixvoro.android.netstate.listener.NetStateListener;

import java.util.Objects;

public class NetState {
    private static volatile NetState instance;

    private NetState() {
    }

    public NetStateMonitor monitor;

    public static void addListener(NetStateListener lis) {
        // A null listener is ignored before the monitor is touched, so this call does not fail
        // before init.
        if (lis == null) return;
        getInstance().monitor.addListener(lis);
    }

    public static boolean isNetworkAvailable() {
        checkInitialized();
        // The monitor reports -1 when no connected network is detected, so any other code counts
        // as available.
        return getInstance().getNetType() != -1;
    }


    private static void checkInitialized() {
        Objects.requireNonNull(getInstance().monitor, "BestNetState not init");
    }

    private static NetState getInstance() {
        if (instance == null) {
            synchronized (NetState.class) {
                if (instance == null) {
                    instance = new NetState();
                }
            }
        }
        return instance;
    }


    private int getNetType() {
        return monitor.getNetType();
    }


    /**
     * Only the first call creates the monitor and subscribes to system events. The context passed
     * on any later call is ignored.
     */
    public static void init(Context context) {
        if (getInstance().monitor == null) {
            getInstance().monitor = new NetStateMonitor(context);
        }
    }

    @Deprecated
    public static void initWithListener(Context context, NetStateListener lis) {
        init(context);
        addListener(lis);
    }
}
