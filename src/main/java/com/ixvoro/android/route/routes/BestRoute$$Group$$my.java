/*
 * Fills the route table passed in with the nine screens of the "my" group. Each is keyed
 * "/my/<screen>" with a RouteMeta holding the lower-case path, the group "my", the activity class
 * and the ACTIVITY type. The target classes come from several subpackages (about, alarm, balance,
 * insure, personal, update), so the key prefix, not the package, decides the group. Lookups by
 * equals need the camel-case key, because the lower-case path is a different string.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.my.about.AboutAppActivity;
import com.ixvoro.android.transportboss.view.my.alarm.BalanceAlarmActivity;
import com.ixvoro.android.transportboss.view.my.balance.SiteBalanceActivity;
import com.ixvoro.android.transportboss.view.my.insure.measure.InsureMeasureActivity;
import com.ixvoro.android.transportboss.view.my.insure.result.InsureMeasureResultActivity;
import com.ixvoro.android.transportboss.view.my.insure.resultList.InsureMeasureResultListActivity;
import com.ixvoro.android.transportboss.view.my.personal.PersonalActivity;
import com.ixvoro.android.transportboss.view.my.personal.SiteServiceAreaActivity;
import com.ixvoro.android.transportboss.view.my.update.AppUpdateActivity;

import java.util.Map;

public class BestRoute$$Group$$my implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/my/aboutAppActivity", RouteMeta.build("/my/aboutappactivity", "my", AboutAppActivity.class, RouteType.ACTIVITY));
        atlas.put("/my/appUpdateActivity", RouteMeta.build("/my/appupdateactivity", "my", AppUpdateActivity.class, RouteType.ACTIVITY));
        atlas.put("/my/balanceAlarmActivity", RouteMeta.build("/my/balancealarmactivity", "my", BalanceAlarmActivity.class, RouteType.ACTIVITY));
        // The three insure entries come from three separate subpackages: measure, result and
        // resultList.
        atlas.put("/my/insureMeasureActivity", RouteMeta.build("/my/insuremeasureactivity", "my", InsureMeasureActivity.class, RouteType.ACTIVITY));
        atlas.put("/my/insureMeasureResultActivity", RouteMeta.build("/my/insuremeasureresultactivity", "my", InsureMeasureResultActivity.class, RouteType.ACTIVITY));
        atlas.put("/my/insureMeasureResultListActivity", RouteMeta.build("/my/insuremeasureresultlistactivity", "my", InsureMeasureResultListActivity.class, RouteType.ACTIVITY));
        // PersonalActivity and SiteServiceAreaActivity share the personal package but get separate
        // keys.
        atlas.put("/my/personalActivity", RouteMeta.build("/my/personalactivity", "my", PersonalActivity.class, RouteType.ACTIVITY));
        atlas.put("/my/siteBalanceActivity", RouteMeta.build("/my/sitebalanceactivity", "my", SiteBalanceActivity.class, RouteType.ACTIVITY));
        atlas.put("/my/siteServiceAreaActivity", RouteMeta.build("/my/siteserviceareaactivity", "my", SiteServiceAreaActivity.class, RouteType.ACTIVITY));
    }
}
