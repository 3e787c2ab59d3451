/*
 * Adds the password screens to the route table passed in. The forget-password and set-password
 * activities come from two separate subpackages, and each gets a "/password/" key and a RouteMeta
 * with group "password" and type ACTIVITY.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.password.forgetPassword.ForgetPasswordActivity;
import com.ixvoro.android.transportboss.view.password.setPassword.PasswordSetActivity;

import java.util.Map;

public class BestRoute$$Group$$password implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/password/forgetPasswordActivity", RouteMeta.build("/password/forgetpasswordactivity", "password", ForgetPasswordActivity.class, RouteType.ACTIVITY));
        // Putting a key that is already present replaces the earlier entry.
        atlas.put("/password/passwordSetActivity", RouteMeta.build("/password/passwordsetactivity", "password", PasswordSetActivity.class, RouteType.ACTIVITY));
    }
}
