package com.ixvoro.android.route.enums;

/**
 * How a navigation treats the activities already open.
 */
public enum NaviType {
    OPEN, REPLACE, REPLACEALL, ROLLBACK
}
