/*
 * Public facade for the router. init sets up the shared logger and initializes RouteCore, and
 * build turns a path into a Postcard that the caller configures and then navigates.
 */
package com.ixvoro.android.route;

import android.app.Application;

import com.ixvoro.android.route.log.RouteLogger;

/**
 * Entry point for routing between activities.
 */
public final class BestRoute {
    public static RouteLogger logger;
    private static volatile boolean initialized = false;

    /**
     * Throws InitException from RouteCore.getInstance if init has not run yet.
     */
    public static Postcard build(String path) {
        return RouteCore.getInstance().buildPostcard(path);
    }

    public static boolean isDebug() {
        return RouteCore.isDebug();
    }

    public static void init(Application application) {
        if (!initialized) {
            // The logger is taken from RouteCore before initialize runs, so the start message can
            // already be logged.
            logger = RouteCore.logger;
            logger.info("BestRoute::", "BestRoute init start.");
            // The flag takes initialize's return value, so once it reports success every later
            // init call is skipped.
            initialized = RouteCore.initialize(application);
            logger.info("BestRoute::", "BestRoute init over.");
        }
    }
}
