/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi, not served). There is no map
 * engine to start: it keeps the application context and the coordinate type the app chose, so
 * the SDK's settings are in one place. Written from the app's callers.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;
    private static CoordType coordType = CoordType.GCJ02;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
