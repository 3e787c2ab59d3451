/*
 * Converts dp values to pixels and reports the screen size. Each method reads the display metrics
 * from the application context's resources on every call and caches nothing.
 */
package com.ixvoro.android.transportboss.util;

import android.content.Context;
import android.util.TypedValue;

import com.ixvoro.android.transportboss.application.BaseApplication;

public class DisplayUtils {
    /**
     * The result is truncated, not rounded, so 1.5dp at density 1.5 gives 2.25 and returns 2.
     */
    public static int dpToPx(float dp) {
        Context application = BaseApplication.getAppContext();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, application.getResources().getDisplayMetrics());
    }

    /**
     * Both size methods return raw pixel counts from the same metrics that dpToPx converts with.
     */
    public static int getScreenWidth() {
        Context application = BaseApplication.getAppContext();
        return application.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        Context application = BaseApplication.getAppContext();
        return application.getResources().getDisplayMetrics().heightPixels;
    }
}
