/*
 * Keeps a process-wide, ordered list of activities, oldest first, behind a lazily created
 * singleton. Callers add and remove entries. The router reads the list to find the newest
 * activity, to locate a target by exact class, or to finish several at once.
 */
package com.ixvoro.android.route;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityManager {
    /**
     * The list is static, so every caller shares it. The mutators synchronize on the singleton,
     * but getActivities hands out this live list itself, and RouteCore iterates it directly.
     */
    private static final LinkedList<Activity> activities = new LinkedList<>();
    private static volatile ActivityManager instance = null;

    private ActivityManager() {
    }


    public static ActivityManager getInstance() {
        if (null == instance) {
            synchronized (ActivityManager.class) {
                if (null == instance) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    private boolean isEmpty() {
        return null == activities || activities.size() == 0;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
        // Logs through BestRoute.logger, which only BestRoute.init sets, so adding an activity
        // before init fails on a null logger.
        BestRoute.logger.info("ActivityManager", "Add [Activity::" + activity.getLocalClassName() + "] into list...");
        BestRoute.logger.info("ActivityManager", "activity list size = " + getActivities().size());
    }

    /**
     * Compares exact runtime classes, so a subclass of needMatchingClazz does not match. Returns
     * the oldest matching activity, or null when there is none.
     */
    public synchronized Activity findActivity(Class needMatchingClazz) {
        if (isEmpty()) {
            return null;
        }
        for (Activity activity : activities) {
            if (activity.getClass().equals(needMatchingClazz)) {
                return activity;
            }
        }
        return null;
    }

    public LinkedList<Activity> getActivities() {
        return activities;
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        BestRoute.logger.info("ActivityManager", "Remove [Activity::" + activity.getLocalClassName() + "] out of list...");
        BestRoute.logger.info("ActivityManager", "activity list size = " + getActivities().size());
    }

    /**
     * Finishes the newest tracked activity; it leaves the list when it is destroyed.
     */
    public synchronized void finishLastActivity() {
        if (!isEmpty()) {
            activities.getLast().finish();
        }
    }

    /**
     * Finishes every tracked activity, newest first.
     */
    public synchronized void finishAllActivities() {
        // The loop counts down by index from the end. finish() does not take the entry out at
        // once, so the indices stay valid while it runs.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
    }
}
