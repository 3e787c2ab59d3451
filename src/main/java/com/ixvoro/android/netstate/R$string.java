/*
 * Holds one integer resource identifier in a class that cannot be instantiated.
 */
package com.ixvoro.android.netstate;

public final class R$string {
    public static final int app_name = 2131755042;

    private R$string() {}
}
