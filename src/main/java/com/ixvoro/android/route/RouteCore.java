/*
 * Validates paths, builds Postcards and performs activity navigation for the router. initialize
 * must run first. It stores the application context, initializes the route table and registers
 * lifecycle callbacks, and only after that does getInstance stop throwing InitException. A
 * navigation goes from Postcard to performNavigation, which validates the route, reports found or
 * lost to the callback and then calls navigate. navigate builds the intent and posts the real
 * start to the main thread, where ActivityManager's tracked list decides which activity starts it
 * and which ones are finished.
 */
package com.ixvoro.android.route;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvoro.android.route.enums.NaviType;
import com.ixvoro.android.route.log.RouteLogger;
import com.ixvoro.android.route.exception.HandlerException;
import com.ixvoro.android.route.exception.InitException;
import com.ixvoro.android.route.exception.NoRouteFoundException;
import com.ixvoro.android.route.implement.RouteLoggerImpl;
import com.ixvoro.android.route.callback.ActivityLifecycleCallback;
import com.ixvoro.android.route.callback.NavigationCallback;
import com.ixvoro.android.route.core.RouteInitializer;

import java.util.LinkedList;

final class RouteCore {

    /**
     * Created when the class loads, so BestRoute can take it before initialize runs.
     */
    static RouteLogger logger = new RouteLoggerImpl("BestRoute::");
    private static volatile boolean debug = false;
    private static volatile RouteCore instance = null;
    private static volatile boolean inited = false;
    /**
     * Set by initialize. It is the fallback context for navigation without a context and for the
     * no-route toast.
     */
    private static Context appContext;

    private RouteCore() {
    }


    /**
     * Only ACTIVITY routes do anything; any other type falls through. The return value is null in
     * every case.
     */
    private Object navigate(final Context ctx, final NaviType type, final Postcard postcard, final int requestCode) {
        // Build context here
        final Context context = null == ctx ? appContext : ctx;

        switch (postcard.getType()) {
            case ACTIVITY:
                // Build intent
                final Intent intent = new Intent(context, postcard.getDestination());
                intent.putExtras(postcard.getExtras());
                //可外部设置Intent flags，如果没设置，并且context不是Activity，加上flags
                int flags = postcard.getFlags();
                if (-1 != flags) {
                    intent.setFlags(flags);
                } else if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The start is posted to the main looper. navigate returns before the activity
                // starts, and by then performNavigation has already called onFound.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only positive request codes start for a result, and that path casts the
                        // context to Activity, so it needs an Activity context. Postcard always
                        // passes -1, so its calls never reach this branch.
                        if (requestCode > 0) {  // Need start for result
                            ((Activity) context).startActivityForResult(intent, requestCode);
                        } else {
                            // Ordinary activity
                            Activity currentActivity = null;
                            //获取要展示页面的堆栈,如果堆栈内是空的,就新启动一个页面
                            LinkedList<Activity> activityList = ActivityManager.getInstance().getActivities();
                            if (null != activityList && activityList.size() > 0) {
                                // ROLLBACK finishes activities from the newest toward the oldest
                                // until it reaches the tracked activity of the destination class,
                                // and starts no intent. findActivity returns the oldest match, so
                                // with A, B, C, B tracked and destination B, the last B and C are
                                // finished and the first B stays.
                                if (type == NaviType.ROLLBACK) {
                                    Activity target = ActivityManager.getInstance().findActivity(postcard.getDestination());
                                    if (null != target) {
                                        int i = activityList.size() - 1;
                                        for (; i >= 0; i--) {
                                            Activity activity = activityList.get(i);
                                            if (activity.equals(target)) {
                                                break;
                                            }
                                            activity.finish();
                                        }
                                    } else {
                                        Toast.makeText(context, "Can't roll back activity as it's not exist", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Every type except ROLLBACK starts the destination from the
                                    // newest tracked activity, not from the context resolved
                                    // above.
                                    currentActivity = activityList.getLast();
                                    intent.setClass(currentActivity, postcard.getDestination());
                                    currentActivity.startActivity(intent);
                                    // REPLACE finishes only the activity that started the new one.
                                    // REPLACEALL finishes every activity tracked at this moment,
                                    // which does not yet include the new one, so the new activity
                                    // is what remains.
                                    if (type == NaviType.REPLACE) {
                                        // 可以去掉一个页面
                                        currentActivity.finish();
                                    } else if (type == NaviType.REPLACEALL) {
                                        // 所有页面
                                        int i = activityList.size() - 1;
                                        for (; i >= 0; i--) {
                                            activityList.get(i).finish();
                                        }
                                    }
                                }
                                // Animations apply only when the caller's own context is an
                                // Activity. With the default application context they are skipped,
                                // even though an activity started the intent.
                                if ((0 != postcard.getEnterAnim() || 0 != postcard.getExitAnim()) && context instanceof Activity) {
                                    // 动画支持
                                    ((Activity) context).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                                }
                            } else {
                                // With no tracked activities, the intent starts from the resolved
                                // context with NEW_TASK, replacing any flags set through
                                // withFlags. The navigation type, ROLLBACK included, is ignored
                                // here.
                                intent.setClass(context, postcard.getDestination());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }

        return null;
    }

    static boolean isDebug() {
        return debug;
    }

    /**
     * Extract the default group from path.
     */
    private String extractGroup(String path) {
        // A null, empty or non-slash path throws. The failures inside the try below return null
        // instead of throwing.
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            throw new HandlerException("BestRoute::" + "Extract the default group failed, the path must be start with '/' and contain more than 2 '/'!");
        }

        try {
            // For "/user/profile" the group is "user". "/user" has no second slash, so indexOf
            // returns -1 and substring throws. "//x" gives an empty group and a HandlerException.
            // The catch logs either one and returns null, which createPostcard then rejects.
            String defaultGroup = path.substring(1, path.indexOf("/", 1));
            if (TextUtils.isEmpty(defaultGroup)) {
                throw new HandlerException("BestRoute::" + "Extract the default group failed! There's nothing between 2 '/'!");
            } else {
                return defaultGroup;
            }
        } catch (Exception e) {
            logger.error("BestRoute::", "Failed to extract default group! " + e.getMessage());
            return null;
        }
    }

    protected static RouteCore getInstance() {

        // Checked before the singleton is created, so calling BestRoute.build before init throws
        // InitException instead of returning an instance.
        if (!inited) {
            throw new InitException("BestRouteCore::Init::Invoke init(context) first!");
        }

        if (instance == null) {
            synchronized (RouteCore.class) {
                if (instance == null) {
                    instance = new RouteCore();
                }
            }
        }
        return instance;
    }

    /**
     * inited is set last, so getInstance succeeds only after the route table and lifecycle
     * callbacks are in place. Each call registers another lifecycle callback.
     */
    protected static synchronized boolean initialize(Application application) {
        appContext = application;

        RouteInitializer.init(application);

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback());

        logger.info("BestRoute::", "BestRoute init success!");
        inited = true;
        return true;
    }

    protected Postcard buildPostcard(String path) {
        // An empty path throws here. A null group from extractGroup makes createPostcard throw the
        // same exception.
        if (TextUtils.isEmpty(path)) {
            throw new HandlerException("BestRoute::" + "Parameter is invalid!");
        } else {
            return this.createPostcard(path, this.extractGroup(path));
        }
    }

    protected Postcard createPostcard(String path, String group) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(group)) {
            return new Postcard(path, group);
        } else {
            throw new HandlerException("BestRoute::" + "Parameter is invalid!");
        }
    }

    /**
     * Checks that a route exists for the postcard, reports the result to the callback and navigates.
     */
    protected Object performNavigation(Context context, NaviType type, Postcard postcard, int requestCode, NavigationCallback callback) {
        // Only NoRouteFoundException is handled. It is logged, shown as a toast in debug mode and
        // reported through onLost, and the call then returns null without navigating. Any other
        // exception from validate reaches the caller.
        try {
            RouteInitializer.validate(postcard);
        } catch (NoRouteFoundException ex) {
            logger.error("BestRoute::", ex.getMessage());
            if (isDebug()) {
                Toast.makeText(appContext, "There's no route matched!\n" +
                        " Path = [" + postcard.getPath() + "]\n" +
                        " Group = [" + postcard.getGroup() + "]", Toast.LENGTH_LONG).show();
            }
            if (null != callback) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (null != callback) {
            // onFound runs synchronously, before navigate posts the activity start to the main
            // thread.
            callback.onFound(postcard);
        }

        return this.navigate(context, type, postcard, requestCode);

    }


}
