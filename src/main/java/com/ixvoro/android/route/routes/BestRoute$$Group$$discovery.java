/*
 * Adds one route to the table passed in: "/discovery/bestWebActivity" opens BestWebActivity, from
 * the discovery.pay package, as an ACTIVITY in group "discovery".
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.discovery.pay.BestWebActivity;

import java.util.Map;

public class BestRoute$$Group$$discovery implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A put with an existing key replaces the earlier value.
        atlas.put("/discovery/bestWebActivity", RouteMeta.build("/discovery/bestwebactivity", "discovery", BestWebActivity.class, RouteType.ACTIVITY));
    }
}
