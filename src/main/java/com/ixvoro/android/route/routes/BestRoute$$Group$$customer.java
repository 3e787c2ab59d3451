/*
 * Registers the customer screens in the route table passed in. The three target activities come
 * from different packages (top level, billnum and list.detail), but all share the group "customer"
 * and the "/customer/" key prefix.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.transportboss.view.customer.MyCustomerActivity;
import com.ixvoro.android.transportboss.view.customer.billnum.CustomerOutputActivity;
import com.ixvoro.android.transportboss.view.customer.list.detail.CustomerDetailActivity;

import java.util.Map;

public class BestRoute$$Group$$customer implements RouteGroupLoader {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each key differs from the path passed to build only in letter case.
        atlas.put("/customer/customerDetailActivity", RouteMeta.build("/customer/customerdetailactivity", "customer", CustomerDetailActivity.class, RouteType.ACTIVITY));
        atlas.put("/customer/customerOutputActivity", RouteMeta.build("/customer/customeroutputactivity", "customer", CustomerOutputActivity.class, RouteType.ACTIVITY));
        atlas.put("/customer/myCustomerActivity", RouteMeta.build("/customer/mycustomeractivity", "customer", MyCustomerActivity.class, RouteType.ACTIVITY));
    }
}
