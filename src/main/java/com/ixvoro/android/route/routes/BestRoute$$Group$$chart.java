/*
 * Adds the single chart route to the table passed in, so the key
 * "/chart/barChartHorizonalActivity" leads to BarChartHorizonalActivity as an ACTIVITY in group
 * "chart".
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.chart.BarChartHorizonalActivity;

import java.util.Map;

public class BestRoute$$Group$$chart implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Putting this key again replaces this entry.
        atlas.put("/chart/barChartHorizonalActivity", RouteMeta.build("/chart/barcharthorizonalactivity", "chart", BarChartHorizonalActivity.class, RouteType.ACTIVITY));
    }
}
