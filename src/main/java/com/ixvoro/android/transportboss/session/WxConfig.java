/*
 * Gives the WeChat app id as a fixed string through one static getter.
 */
package com.ixvoro.android.transportboss.session;

public final class WxConfig {

    // WeChat app id
    public static String getWxAppId() {
        return "WX_APP_ID_PLACEHOLDER";
    }

}
