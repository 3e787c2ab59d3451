/*
 * Registered as application lifecycle callbacks, it adds each activity to the shared
 * ActivityManager when it is created and removes it when it is destroyed. All other lifecycle
 * events are ignored.
 */
package com.ixvoro.android.route.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixvoro.android.route.ActivityManager;

/**
 * Keeps ActivityManager's list in step with the activities the application creates and destroys.
 */
public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity recreated after a configuration change is first removed here, and its new
        // instance is then added again by onActivityCreated.
        ActivityManager.getInstance().removeActivity(activity);
    }
}
