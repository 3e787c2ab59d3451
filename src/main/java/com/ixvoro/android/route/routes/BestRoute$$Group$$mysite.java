/*
 * Registers the two "mysite" routes in the table passed in. The site screen and the withhold
 * screen, from mysite and mysite.withhold, both map to RouteMeta entries of group "mysite" and
 * type ACTIVITY.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.mysite.MySiteActivity;
import com.ixvoro.android.transportboss.view.mysite.withhold.WithholdActivity;

import java.util.Map;

public class BestRoute$$Group$$mysite implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/mysite/mySiteActivity", RouteMeta.build("/mysite/mysiteactivity", "mysite", MySiteActivity.class, RouteType.ACTIVITY));
        atlas.put("/mysite/withholdActivity", RouteMeta.build("/mysite/withholdactivity", "mysite", WithholdActivity.class, RouteType.ACTIVITY));
    }
}
