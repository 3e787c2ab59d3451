/*
 * Adds the main-screen route to the table passed in: the key "/main/mainActivity" maps to a
 * RouteMeta for MainActivity with group "main" and the ACTIVITY type.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.main.MainActivity;

import java.util.Map;

public class BestRoute$$Group$$main implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/main/mainActivity", RouteMeta.build("/main/mainactivity", "main", MainActivity.class, RouteType.ACTIVITY));
    }
}
