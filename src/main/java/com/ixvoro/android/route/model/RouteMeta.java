/*
 * Holds one route table entry as four mutable fields, which build fills in a single call and the
 * setters can change one by one; toString renders all four for log lines.
 */
package com.ixvoro.android.route.model;

import com.ixvoro.android.route.enums.RouteType;

/**
 * One entry of the route tables: the path, its group, the target class and what kind of target it is.
 */
public class RouteMeta {
    private String path;
    private String group;
    private Class<?> destination;
    private RouteType type;

    /**
     * Sets every field straight from its argument without checks, so a null path, group,
     * destination or type is stored as null.
     */
    public static RouteMeta build(String path, String group, Class<?> destination, RouteType type) {
        RouteMeta meta = new RouteMeta();
        meta.path = path;
        meta.group = group;
        meta.destination = destination;
        meta.type = type;
        return meta;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public void setDestination(Class<?> destination) {
        this.destination = destination;
    }

    public RouteType getType() {
        return type;
    }

    public void setType(RouteType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and the destination prints through Class.toString, with its
        // "class " prefix.
        return "RouteMeta{path='" + path + "', group='" + group + "', destination=" + destination + ", type=" + type + "}";
    }
}
