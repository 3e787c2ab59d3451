package com.ixvoro.android.transportboss.config;

import com.ixvoro.android.transportboss.api.ApiEnvironment;

/**
 * App-wide switches.
 */
public class AppConfig {

    /**
     * Crash reports are sent from the release environment only, not from the test servers.
     */
    public static boolean isCrashReportEnabled() {
        return !ApiEnvironment.isTestEnv();
    }
}
