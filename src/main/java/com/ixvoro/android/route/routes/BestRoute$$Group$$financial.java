/*
 * Registers the financial group's two routes in the route table passed in, so both keys start with
 * "/financial/" and carry the group "financial".
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.abnormaldata.AbNormalDataActivity;
import com.ixvoro.android.transportboss.view.financial.FinancialActivity;

import java.util.Map;

public class BestRoute$$Group$$financial implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // AbNormalDataActivity lives in the abnormaldata package, yet it is reached through the
        // financial group.
        atlas.put("/financial/abnormalDataActivity", RouteMeta.build("/financial/abnormaldataactivity", "financial", AbNormalDataActivity.class, RouteType.ACTIVITY));
        atlas.put("/financial/financialActivity", RouteMeta.build("/financial/financialactivity", "financial", FinancialActivity.class, RouteType.ACTIVITY));
    }
}
