package com.ixvoro.android.route.implement;

import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.route.log.RouteLogger;

/**
 * Writes the router's messages to Logcat, under the default tag when none is given.
 */
public class RouteLoggerImpl implements RouteLogger {
    private final String defaultTag;

    public RouteLoggerImpl(String defaultTag) {
        this.defaultTag = defaultTag;
    }

    @Override
    public void info(String tag, String message) {
        Log.i(TextUtils.isEmpty(tag) ? defaultTag : tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(TextUtils.isEmpty(tag) ? defaultTag : tag, message);
    }
}
