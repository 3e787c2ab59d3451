/*
 * Holds the generated resource id constant for the app_name string.
 */
package com.ixvoro.android.appupdate;

public final class R$string {
    public static final int app_name = 2131755042;

    private R$string() {
    }
}
