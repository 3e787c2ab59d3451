/*
 * Adds the bill-trace screens to the route table passed in, storing for each key a RouteMeta with
 * a lower-case path, the group "billtrace", the target activity class and the ACTIVITY type.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceActivity;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceMainActivity;

import java.util.Map;

public class BestRoute$$Group$$billtrace implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key keeps camel case while the path given to build is lower case, so the two strings
        // differ.
        atlas.put("/billtrace/billTraceActivity", RouteMeta.build("/billtrace/billtraceactivity", "billtrace", BillTraceActivity.class, RouteType.ACTIVITY));
        atlas.put("/billtrace/billTraceMainActivity", RouteMeta.build("/billtrace/billtracemainactivity", "billtrace", BillTraceMainActivity.class, RouteType.ACTIVITY));
    }
}
