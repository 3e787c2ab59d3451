/*
 * Registers three recharge screens in the route table passed in, each under a "/recharge/" key
 * with group "recharge". The bill detail, records and result activities come from the detail,
 * record and resoult subpackages.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.recharge.detail.RechargeBillDetailActivity;
import com.ixvoro.android.transportboss.view.recharge.record.RechargeRecordsActivity;
import com.ixvoro.android.transportboss.view.recharge.resoult.RechargeResultActivity;

import java.util.Map;

public class BestRoute$$Group$$recharge implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/recharge/rechargeBillDetailActivity", RouteMeta.build("/recharge/rechargebilldetailactivity", "recharge", RechargeBillDetailActivity.class, RouteType.ACTIVITY));
        atlas.put("/recharge/rechargeRecordsActivity", RouteMeta.build("/recharge/rechargerecordsactivity", "recharge", RechargeRecordsActivity.class, RouteType.ACTIVITY));
        // The web recharge screen is not in this group; the "web" group registers it under
        // "/web/webActivity".
        atlas.put("/recharge/rechargeResultActivity", RouteMeta.build("/recharge/rechargeresultactivity", "recharge", RechargeResultActivity.class, RouteType.ACTIVITY));
    }
}
