/*
 * Stand-in for Tinker's ShareConstants (the served Tinker loader expects its delegate to be an
 * ApplicationLike, while this app hands it a plain Application; see TinkerApplication here).
 * Only the flag the app passes.
 */
package com.tencent.tinker.loader.shareutil;

public final class ShareConstants {
    /** Patches of dex, native libraries and resources all enabled. */
    public static final int TINKER_ENABLE_ALL = 0x7;

    private ShareConstants() {
    }
}
