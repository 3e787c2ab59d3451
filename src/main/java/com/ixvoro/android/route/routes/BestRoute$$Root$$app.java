/*
 * Fills the top-level index that maps each group name to the class of the loader holding that
 * group's routes. It stores Class objects only, so no group loader is created and no RouteMeta is
 * built here.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteRootLoader;
import com.ixvoro.android.route.loader.RouteGroupLoader;

import java.util.Map;

public class BestRoute$$Root$$app implements RouteRootLoader {
    @Override
    public void loadInto(Map<String, Class<? extends RouteGroupLoader>> routes) {
        routes.put("billtrace", BestRoute$$Group$$billtrace.class);
        routes.put("chart", BestRoute$$Group$$chart.class);
        routes.put("courier", BestRoute$$Group$$courier.class);
        routes.put("customer", BestRoute$$Group$$customer.class);
        routes.put("discovery", BestRoute$$Group$$discovery.class);
        routes.put("financial", BestRoute$$Group$$financial.class);
        routes.put("first", BestRoute$$Group$$first.class);
        // The key is "loginPrc" with a capital P, matching that group's route keys, while that
        // loader passes "loginprc" as the group string.
        routes.put("loginPrc", BestRoute$$Group$$loginPrc.class);
        routes.put("main", BestRoute$$Group$$main.class);
        routes.put("my", BestRoute$$Group$$my.class);
        routes.put("mysite", BestRoute$$Group$$mysite.class);
        routes.put("operation", BestRoute$$Group$$operation.class);
        routes.put("password", BestRoute$$Group$$password.class);
        routes.put("recharge", BestRoute$$Group$$recharge.class);
        routes.put("web", BestRoute$$Group$$web.class);
    }
}
