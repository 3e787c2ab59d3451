/*
 * Fills the route table passed in with the six operation screens. Their classes come from several
 * subpackages (arrive, bill.fine, second.pie, send, sign), yet all share the "/operation/" key
 * prefix and the group "operation". Each value is a RouteMeta whose path is a lower-case form of
 * the key and whose type is ACTIVITY.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.operation.OperationDataActivity;
import com.ixvoro.android.transportboss.view.operation.arrive.ArriveChartActivity;
import com.ixvoro.android.transportboss.view.operation.bill.fine.FineDetailActivity;
import com.ixvoro.android.transportboss.view.operation.second.pie.SecondSitePieChartActivity;
import com.ixvoro.android.transportboss.view.operation.send.SendChartActivity;
import com.ixvoro.android.transportboss.view.operation.sign.SignChartActivity;

import java.util.Map;

public class BestRoute$$Group$$operation implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // For example, the key "/operation/arriveChartActivity" gets the path
        // "/operation/arrivechartactivity", and only the letter case differs.
        atlas.put("/operation/arriveChartActivity", RouteMeta.build("/operation/arrivechartactivity", "operation", ArriveChartActivity.class, RouteType.ACTIVITY));
        atlas.put("/operation/fineDetailActivity", RouteMeta.build("/operation/finedetailactivity", "operation", FineDetailActivity.class, RouteType.ACTIVITY));
        // OperationDataActivity is the one target from the top-level operation package.
        atlas.put("/operation/operationDataActivity", RouteMeta.build("/operation/operationdataactivity", "operation", OperationDataActivity.class, RouteType.ACTIVITY));
        atlas.put("/operation/secondSitePieChartActivity", RouteMeta.build("/operation/secondsitepiechartactivity", "operation", SecondSitePieChartActivity.class, RouteType.ACTIVITY));
        atlas.put("/operation/sendChartActivity", RouteMeta.build("/operation/sendchartactivity", "operation", SendChartActivity.class, RouteType.ACTIVITY));
        atlas.put("/operation/signChartActivity", RouteMeta.build("/operation/signchartactivity", "operation", SignChartActivity.class, RouteType.ACTIVITY));
    }
}
