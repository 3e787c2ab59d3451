/*
 * init loads the root table class by reflection, and that table fills groupsIndex with one loader
 * class per group name. validate looks up the postcard's path in routes. On a miss it takes the
 * group's loader out of groupsIndex, lets it add that group's routes, and looks up the path again.
 * Both methods are synchronized on the class because they share the two static maps.
 */
package com.ixvoro.android.route.core;

import android.app.Application;

import com.ixvoro.android.route.Postcard;
import com.ixvoro.android.route.exception.HandlerException;
import com.ixvoro.android.route.exception.NoRouteFoundException;
import com.ixvoro.android.route.loader.RouteGroupLoader;
import com.ixvoro.android.route.loader.RouteRootLoader;
import com.ixvoro.android.route.model.RouteMeta;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the generated route tables (routes/BestRoute$$Root$$app and its groups) and resolves postcards
 * against them. A group's table is loaded the first time one of its paths is asked for.
 */
public class RouteInitializer {
    private static final String ROOT_TABLE = "com.ixvoro.android.route.routes.BestRoute$$Root$$app";

    private static final Map<String, Class<? extends RouteGroupLoader>> groupsIndex = new HashMap<>();
    private static final Map<String, RouteMeta> routes = new HashMap<>();

    public static synchronized void init(Application application) {
        try {
            // Any failure here, such as a missing class, a failed instantiation or a class that is
            // not a RouteRootLoader, is wrapped in a HandlerException.
            RouteRootLoader root = (RouteRootLoader) Class.forName(ROOT_TABLE).newInstance();
            root.loadInto(groupsIndex);
        } catch (Exception e) {
            throw new HandlerException("BestRoute::" + "Load the route table failed! " + e);
        }
    }

    /**
     * Fills the postcard's destination and type from its route, or throws NoRouteFoundException.
     */
    public static synchronized void validate(Postcard postcard) {
        RouteMeta meta = routes.get(postcard.getPath());
        if (null == meta) {
            // remove rather than get ensures each group is loaded at most once. A later miss in
            // the same group, or a retry after a failed load, finds no loader and ends in
            // NoRouteFoundException.
            Class<? extends RouteGroupLoader> groupLoader = groupsIndex.remove(postcard.getGroup());
            if (null != groupLoader) {
                try {
                    groupLoader.newInstance().loadInto(routes);
                } catch (Exception e) {
                    throw new HandlerException("BestRoute::" + "Load group [" + postcard.getGroup() + "] failed! " + e);
                }
                // The loaded group's routes stay in routes, so later lookups in that group are
                // answered without loading it again.
                meta = routes.get(postcard.getPath());
            }
        }
        if (null == meta) {
            throw new NoRouteFoundException("BestRoute::" + "There is no route match the path [" + postcard.getPath()
                    + "], in group [" + postcard.getGroup() + "]");
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
    }
}
