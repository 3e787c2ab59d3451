package com.ixvoro.android.route.loader;

import java.util.Map;

/**
 * The root table: group name to the loader class of that group.
 */
public interface RouteRootLoader {
    void loadInto(Map<String, Class<? extends RouteGroupLoader>> routes);
}
