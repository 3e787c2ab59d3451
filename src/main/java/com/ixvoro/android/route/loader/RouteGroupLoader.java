package com.ixvoro.android.route.loader;

import com.ixvoro.android.route.model.RouteMeta;

import java.util.Map;

/**
 * One group's table: path to route meta.
 */
public interface RouteGroupLoader {
    void loadInto(Map<String, RouteMeta> atlas);
}
