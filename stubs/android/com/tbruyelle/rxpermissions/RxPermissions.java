/*
 * Stand-in for rxpermissions' RxPermissions (com.tbruyelle.rxpermissions, RxJava 1, not served):
 * asks Android for runtime permissions and answers through rx.Observable. Written from the app's
 * callers.
 *
 * The answers come from Android's own permission state (ContextCompat.checkSelfPermission and
 * ActivityCompat.shouldShowRequestPermissionRationale). When everything asked for is granted the
 * answer is given at once. Otherwise the Activity is asked (ActivityCompat.requestPermissions);
 * the system's permission dialog pauses the Activity, and when it is resumed after that the state
 * is read again and given as the answer. If the Activity is destroyed first, the state at that
 * moment is the answer.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;
    private boolean logging;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /** Emits true when all the permissions are granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return requestAll(permissions).map(new Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> results) {
                for (Permission p : results) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Emits one Permission for each permission asked for. */
    public Observable<Permission> requestEach(final String... permissions) {
        return requestAll(permissions).flatMap(new Func1<List<Permission>, Observable<Permission>>() {
            @Override
            public Observable<Permission> call(List<Permission> results) {
                return Observable.from(results);
            }
        });
    }

    /** For each item of the stream it is composed into, asks for the permissions as requestEach. */
    public <T> Observable.Transformer<T, Permission> ensureEach(final String... permissions) {
        return new Observable.Transformer<T, Permission>() {
            @Override
            public Observable<Permission> call(Observable<T> trigger) {
                return trigger.concatMap(new Func1<T, Observable<Permission>>() {
                    @Override
                    public Observable<Permission> call(T item) {
                        return requestEach(permissions);
                    }
                });
            }
        };
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private List<Permission> currentState(String[] permissions) {
        List<Permission> results = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = isGranted(permission);
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            results.add(new Permission(permission, granted, rationale));
        }
        log("state " + results);
        return results;
    }

    private Observable<List<Permission>> requestAll(final String[] permissions) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<List<Permission>>() {
            @Override
            public void call(final Subscriber<? super List<Permission>> subscriber) {
                final List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    deliver(subscriber, currentState(permissions));
                    return;
                }
                final Application application = activity.getApplication();
                if (application == null) {
                    deliver(subscriber, currentState(permissions));
                    return;
                }
                application.registerActivityLifecycleCallbacks(new AnswerWaiter(application, subscriber, permissions));
                log("requesting " + missing);
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            }
        });
    }

    private void deliver(Subscriber<? super List<Permission>> subscriber, List<Permission> results) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(results);
            subscriber.onCompleted();
        }
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }

    /** Waits for the Activity to come back from the permission dialog, then answers. */
    private class AnswerWaiter implements Application.ActivityLifecycleCallbacks {
        private final Application application;
        private final Subscriber<? super List<Permission>> subscriber;
        private final String[] permissions;
        private boolean paused;

        AnswerWaiter(Application application, Subscriber<? super List<Permission>> subscriber, String[] permissions) {
            this.application = application;
            this.subscriber = subscriber;
            this.permissions = permissions;
        }

        private void answer() {
            application.unregisterActivityLifecycleCallbacks(this);
            deliver(subscriber, currentState(permissions));
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && paused) {
                answer();
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                answer();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
