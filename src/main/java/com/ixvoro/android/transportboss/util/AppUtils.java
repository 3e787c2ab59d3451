/*
 * Gathers app and device facts for the rest of the program and shows short toast messages. A
 * lazily created singleton, built with double-checked locking on the volatile instance field,
 * reads the package name and version from the PackageManager of BaseApplication's context. It
 * keeps the version code and name once a lookup succeeds. Static helpers build the login query
 * string from the user saved in PrefsStore, and send toasts to the main thread, where one shared
 * Toast object is reused for every message.
 */
package com.ixvoro.android.transportboss.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.ixvoro.android.transportboss.application.BaseApplication;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.session.PrefsStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AppUtils {

    private String cachedPackageName = null;
    private String cachedVersionName = null;
    private String cachedDeviceInfo = null;
    /**
     * -1 marks a code not read yet; getVersionCode stores a value here only after PackageManager
     * answers.
     */
    int cachedVersionCode = -1;
    private volatile static AppUtils instance = null;


    private AppUtils() {

    }

    public static AppUtils getInstance() {
        if (instance == null) {
            synchronized (AppUtils.class) {
                if (instance == null) {
                    instance = new AppUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Query string identifying the logged-in site to the web pages: token and siteId, URL-encoded.
     * Without a logged-in user it is empty.
     */
    public static String getCommonParams() {
        UserModel user = PrefsStore.getInstance().getUserInfo();
        if (user == null) {
            return "";
        }
        // Only the token goes through Uri.encode; siteId is appended as stored, and a null field
        // becomes an empty value, e.g. token=&siteId= for a user with neither set.
        return "token=" + Uri.encode(user.token == null ? "" : user.token)
                + "&siteId=" + (user.ownerSiteId == null ? "" : user.ownerSiteId);
    }

    public String getSystemVersion() {
        // Joins the SDK level and the release string with a comma, in that order.
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }


    public String getPackageName() {
        try {
            Context context = BaseApplication.getAppContext();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when the lookup throws; StorageUtils names its folder after this value, so a
        // failure gives a folder called temp.
        return "temp";
    }

    public String getDeviceModel() {
        return Build.MANUFACTURER + "," + Build.MODEL;
    }

    public int getVersionCode() {
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        }
        // On failure 0 is returned and the cache stays -1, so the next call asks PackageManager
        // again.
        int versionCode = 0;
        try {
            Context context = BaseApplication.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            cachedVersionCode = versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        if (cachedVersionName != null) {
            return cachedVersionName;
        }
        String versionName = null;
        try {
            Context context = BaseApplication.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            cachedVersionName = versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the cache rather than the local, so a failed lookup gives null and is tried
        // again on the next call.
        return cachedVersionName;
    }

    public static Toast toast;

    public static synchronized void showToast(String text) {
        // Compares the current thread with the main looper's thread to decide whether the toast
        // can be shown directly.
        boolean isUI = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isUI) {
            // Empty text is dropped only on this branch; text from other threads is sent to the
            // main thread without this check.
            if (ConvertUtils.isEmpty(text)) return;
            AppUtils.displayToast(text);
        } else {
            // Toasts must be shown on the main thread
            Observable.just(text).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String message) {
                            AppUtils.displayToastOnMain(message);
                        }
                    });
        }
    }

    static void displayToastOnMain(String text) {
        displayToast(text);
    }

    private static void displayToast(String msg) {
        // One Toast is created on first use and reused afterwards; a new message replaces the
        // current toast's text and shows it again instead of queuing a second toast.
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }
}
