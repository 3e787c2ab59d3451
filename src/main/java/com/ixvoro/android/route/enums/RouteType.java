package com.ixvoro.android.route.enums;

/**
 * Kinds of route targets. The tables hold activities only.
 */
public enum RouteType {
    ACTIVITY
}
