package com.ixvoro.android.route.log;

/**
 * Where the router writes what it does.
 */
public interface RouteLogger {
    void info(String tag, String message);

    void error(String tag, String message);
}
