/*
 * Tracks the current network type and pushes changes to registered listeners. At construction it
 * subscribes to connectivity changes: through a ConnectivityManager network callback from API
 * level N, or a connectivity broadcast receiver below that. Both paths call onNetChanged, which
 * detects the type again, caches it and posts its name to every listener on the main thread.
 * getNetType returns the cached value and detects again only while the cache holds -1. Listeners
 * sit in a WeakHashMap, so one no longer referenced elsewhere stops being notified.
 */
package com.ixvoro.android.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixvoro.android.netstate.listener.NetStateListener;

import java.util.WeakHashMap;

final class NetStateMonitor {
    /**
     * -1 means there is no usable connection, and it also means "not yet detected" to getNetType.
     */
    private volatile int netType = -1;
    /**
     * Used as a weak set, so the Boolean value carries no meaning. Every access is synchronized on
     * the map itself.
     */
    private final WeakHashMap<NetStateListener, Boolean> listeners = new WeakHashMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    NetStateMonitor(Context context) {
        // The application context is stored so that a monitor kept for the life of the NetState
        // singleton holds no shorter-lived component.
        this.context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager manager = getConnectivityManager();
            NetworkRequest request = (new NetworkRequest.Builder()).build();
            ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    NetStateMonitor.this.onNetChanged();
                }

                public void onLost(Network network) {
                    super.onLost(network);
                    NetStateMonitor.this.onNetChanged();
                }

                public void onUnavailable() {
                    super.onUnavailable();
                    NetStateMonitor.this.onNetChanged();
                }
            };
            // Every event triggers a full detection instead of using the Network argument, so the
            // active network always decides the type.
            manager.requestNetwork(request, callback);
        } else {
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    NetStateMonitor.this.onNetChanged();
                }
            };
            // The receiver is registered with the constructor's context parameter, not the stored
            // application context.
            context.registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    /**
     * Maps the active network to a small code. It returns -1 when there is no ConnectivityManager,
     * no connected network, or the network is not available. One network type gives 1. The other
     * type gives 2, 3 or 4 according to listed subtype numbers, and unlisted subtypes fall to the
     * name check below.
     */
    private int detectNetType() {
        ConnectivityManager manager = getConnectivityManager();
        NetworkInfo activeNetworkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == 1) {
                if (activeNetworkInfo.isAvailable()) {
                    return 1;
                }
            } else if (activeNetworkInfo.getType() == 0 &&
                    activeNetworkInfo.isAvailable()) {
                String subtypeName = activeNetworkInfo.getSubtypeName();
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 3;
                    case 13:
                        return 4;
                    default:
                        // An unlisted subtype gives 3 when its name matches one of the three
                        // names, ignoring case, and 5 otherwise.
                        return !subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA") && !subtypeName.equalsIgnoreCase("CDMA2000") ? 5 : 3;
                }
            }
        }
        return -1;
    }

    /**
     * Posting to the main looper makes listener callbacks run on the main thread after
     * onNetChanged returns, whichever thread saw the change.
     */
    private void notifyListener(final NetStateListener listener, final String netTypeName) {
        this.mainHandler.post(new Runnable() {
            public void run() {
                listener.onNetStateChanged(netTypeName);
            }
        });
    }

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    void addListener(NetStateListener lis) {
        synchronized (listeners) {
            listeners.put(lis, true);
        }
    }

    int getNetType() {
        // Until a change event arrives, each call made while offline runs detection again, because
        // an offline result stores -1 once more.
        if (netType == -1) {
            netType = detectNetType();
        }
        return netType;
    }

    void onNetChanged() {
        // The cache is written before the notifications are posted, so a listener that calls
        // getNetType sees the new value.
        netType = detectNetType();
        String netTypeName = NetTypeNames.getName(netType);
        // Iterating under the lock that addListener also takes stops a registration from changing
        // the map during the loop. Only the posting happens inside the lock; listener code runs
        // later on the main thread.
        synchronized (listeners) {
            for (NetStateListener listener : listeners.keySet()) {
                notifyListener(listener, netTypeName);
            }
        }
    }
}
