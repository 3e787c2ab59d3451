/*
 * Fills the route table passed in with the courier screens, each under a key of the form
 * "/courier/<screen>" with a RouteMeta whose group is "courier" and whose type is ACTIVITY.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.courier.courierdetail.CourierDetailActivity;
import com.ixvoro.android.transportboss.view.courier.dispatchdetail.DispatchDetailActivity;
import com.ixvoro.android.transportboss.view.courier.dispatchlist.DispatchListActivity;
import com.ixvoro.android.transportboss.view.courier.setting.DataSettingActivity;

import java.util.Map;

public class BestRoute$$Group$$courier implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Example: an equals-based lookup of "/courier/courierDetailActivity" returns metadata for
        // CourierDetailActivity. The lower-case path "/courier/courierdetailactivity" is a
        // different string and is not itself a key.
        atlas.put("/courier/courierDetailActivity", RouteMeta.build("/courier/courierdetailactivity", "courier", CourierDetailActivity.class, RouteType.ACTIVITY));
        atlas.put("/courier/dataSettingActivity", RouteMeta.build("/courier/datasettingactivity", "courier", DataSettingActivity.class, RouteType.ACTIVITY));
        atlas.put("/courier/dispatchDetailActivity", RouteMeta.build("/courier/dispatchdetailactivity", "courier", DispatchDetailActivity.class, RouteType.ACTIVITY));
        atlas.put("/courier/dispatchListActivity", RouteMeta.build("/courier/dispatchlistactivity", "courier", DispatchListActivity.class, RouteType.ACTIVITY));
    }
}
