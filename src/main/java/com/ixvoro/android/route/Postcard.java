/*
 * Carries a route's path and group plus navigation settings: an extras bundle, an optional URI,
 * intent flags and transition animations. It starts navigation through RouteCore. The chainable
 * with* methods each return this and are called before navigate, replace or replaceAll, which
 * differ only in the NaviType passed. The variants without arguments pass no callback and a null
 * context, which RouteCore replaces with the application context. Every variant passes request
 * code -1, so none starts an activity for a result.
 */
package com.ixvoro.android.route;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ixvoro.android.route.enums.NaviType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.route.callback.NavigationCallback;

/**
 * Route meta together with the extras and options used for navigation.
 */
public final class Postcard extends RouteMeta {
    private Uri uri;
    private Bundle extras;
    /**
     * -1 means the flags were not set. RouteCore then adds NEW_TASK only when the context is not
     * an Activity.
     */
    private int flags = -1;
    /**
     * When both animations stay 0, no transition override is applied.
     */
    private int enterAnim;
    private int exitAnim;

    public Postcard(String path, String group) {
        this(path, group, null);
    }

    public Postcard(String path, String group, Bundle bundle) {
        setPath(path);
        setGroup(group);
        // A bundle always exists, so withString can write into it without a null check.
        this.extras = (null == bundle ? new Bundle() : bundle);
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public Uri getUri() {
        return uri;
    }

    public void navigate() {
        navigateWithCallback(null, null);
    }

    public void navigateWithCallback(Context context, NavigationCallback navCallback) {
        RouteCore.getInstance().performNavigation(context, NaviType.OPEN, this, -1, navCallback);
    }

    public void replace() {
        replaceWithCallback(null, null);
    }

    public void replaceWithCallback(Context context, NavigationCallback navCallback) {
        RouteCore.getInstance().performNavigation(context, NaviType.REPLACE, this, -1, navCallback);
    }

    public void replaceAll() {
        replaceAllWithCallback(null, null);
    }

    public void replaceAllWithCallback(Context context, NavigationCallback navCallback) {
        RouteCore.getInstance().performNavigation(context, NaviType.REPLACEALL, this, -1, navCallback);
    }

    @Override
    public String toString() {
        return "Postcard " + super.toString();
    }

    /**
     * A null bundle keeps the current extras. A non-null bundle replaces them completely, dropping
     * any values set earlier with withString.
     */
    public Postcard withExtras(final Bundle bundle) {
        if (null != bundle) {
            this.extras = bundle;
        }
        return this;
    }

    /**
     * @param enterAnim Enter anim
     * @param exitAnim  Exit anim
     */
    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Intent flags for the started activity; they replace the NEW_TASK default.
     */
    public Postcard withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /**
     * Writes into whichever bundle is current, so calling it after withExtras adds to the bundle
     * passed there.
     */
    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

}
