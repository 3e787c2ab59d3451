/*
 * Adds the one "web" route to the table passed in, mapping "/web/webActivity" to
 * RechargeWebActivity, a class from the recharge.web package, in group "web".
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.recharge.web.RechargeWebActivity;

import java.util.Map;

public class BestRoute$$Group$$web implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/web/webActivity", RouteMeta.build("/web/webactivity", "web", RechargeWebActivity.class, RouteType.ACTIVITY));
    }
}
