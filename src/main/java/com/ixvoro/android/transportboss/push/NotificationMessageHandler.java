package com.ixvoro.android.transportboss.push;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixvoro.android.bpush.BPushManager;
import com.ixvoro.android.bpush.PushConfig;
import com.ixvoro.android.bpush.config.AppConfig;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 推送注册: sets up the push SDK (BPush) when the app starts, and registers this device for the
 * signed-in user, first with Umeng (for its device token) and then with the push server.
 */
public class NotificationMessageHandler {

    private static final String TAG = "NotificationMessageHandler";

    /**
     * The app's code at its servers (KYZGAPI, getMenuKyzgApp, KYZG_RESET_PASSWORD).
     */
    private static final String BUSINESS_KEY = "KYZG";

    /**
     * 初始化推送: the package name is the service id, so the generated device id is kept per app.
     */
    public void initBPush(Application application) {
        PushConfig config = new PushConfig();
        config.serviceId = application.getPackageName();
        config.businessKey = BUSINESS_KEY;
        BPushManager.getInstance().init(application, config, false);
    }

    /**
     * 注册推送: does nothing while no user is signed in. The push server gets the device whether or
     * not Umeng gave a device token.
     */
    public void register(Context context) {
        final UserModel user = PrefsStore.getInstance().getUserInfo();
        if (user == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        PushAgent.getInstance(appContext).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                registerBPush(appContext, user, deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Log.w(TAG, "Umeng register failed: " + code + " " + message);
                registerBPush(appContext, user, null);
            }
        });
    }

    /**
     * The account name is the access code and the user's site the customer code; BPushManager
     * adds the device fields it collected at init and logs the answer.
     */
    private void registerBPush(Context context, UserModel user, String deviceToken) {
        AppConfig sdkParams = new AppConfig();
        sdkParams.userId = user.id == null ? null : String.valueOf(user.id);
        sdkParams.pushId = deviceToken;
        sdkParams.token = deviceToken;
        sdkParams.packageName = context.getPackageName();
        try {
            sdkParams.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
        BPushManager.getInstance().register(user.userName, user.ownerSiteCode, sdkParams, null);
    }
}
