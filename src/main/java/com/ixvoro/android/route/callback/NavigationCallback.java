package com.ixvoro.android.route.callback;

import com.ixvoro.android.route.Postcard;

/**
 * Told whether a navigation found its route.
 */
public interface NavigationCallback {
    void onFound(Postcard postcard);

    void onLost(Postcard postcard);
}
