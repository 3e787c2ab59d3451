/*
 * Adds the login route to the table passed in, mapping "/loginPrc/loginActivity" to LoginActivity.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.login.LoginActivity;

import java.util.Map;

public class BestRoute$$Group$$loginPrc implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group string here is "loginprc" in lower case, while the root table files this group
        // under "loginPrc".
        atlas.put("/loginPrc/loginActivity", RouteMeta.build("/loginprc/loginactivity", "loginprc", LoginActivity.class, RouteType.ACTIVITY));
    }
}
