/*
 * Adds the sign-number screens to the route table passed in under group "first". Each key gets a
 * RouteMeta with its lower-case path, the target activity class and the ACTIVITY type.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.first.sign.SignNumStateActivity;
import com.ixvoro.android.transportboss.view.first.sign.list.SignNumDetailListActivity;

import java.util.Map;

public class BestRoute$$Group$$first implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The list screen comes from the sign.list subpackage; the state screen on the next line
        // comes from sign.
        atlas.put("/first/signNumDetailListActivity", RouteMeta.build("/first/signnumdetaillistactivity", "first", SignNumDetailListActivity.class, RouteType.ACTIVITY));
        atlas.put("/first/signNumStateActivity", RouteMeta.build("/first/signnumstateactivity", "first", SignNumStateActivity.class, RouteType.ACTIVITY));
    }
}
