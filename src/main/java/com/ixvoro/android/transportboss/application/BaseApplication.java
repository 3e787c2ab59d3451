/*
 * Sets up process-wide services for the app. attachBaseContext stores this object in two static
 * fields before anything else runs, so getAppContext and getInstance work for the rest of the
 * process, and installs multidex. onCreate then sets up, in order, date-time deserialization,
 * network state, log upload, routing, the Baidu map SDK with GCJ02 coordinates, location lookup
 * with addresses and push. The push click handler reads a notification's custom JSON in two stages
 * and opens the matching message detail.
 */
package com.ixvoro.android.transportboss.application;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.log.LogHelper;
import com.ixvoro.android.transportboss.model.message.BFRMessage;
import com.ixvoro.android.transportboss.model.message.UMengPushCustomData;
import com.ixvoro.android.transportboss.push.NotificationMessageHandler;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.location.LocationHelper;
import com.ixvoro.android.transportboss.util.datetime.KYZGDateTimeModule;
import com.ixvoro.android.transportboss.view.pushmessage.MessageHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    private static Application application;
    private static BaseApplication instance;

    public NotificationMessageHandler notificationMessageHandler;


    public static Context getAppContext() {
        // Returns null only before attachBaseContext has stored the application.
        return application != null ? application : null;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both statics are set here, ahead of onCreate, because onCreate passes getAppContext() to
        // the log upload setup.
        application = this;
        instance = this;
        androidx.multidex.MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KYZGDateTimeModule.setDateTimeDeserializer(JsonUtils.getDateTimeDeserializer());

        com.ixvoro.android.netstate.NetState.init(this);
        LogHelper.initLogUpload(getAppContext());
        BestRoute.init(this);
        SDKInitializer.initialize(this);
        // The coordinate type is set after the SDK has been initialized.
        SDKInitializer.setCoordType(CoordType.GCJ02);
        // The address flag is set before init is called on the same shared LocationHelper
        // instance.
        LocationHelper.getInstance().needAddress = true;
        LocationHelper.getInstance().init(this);
        initUmengSDK();

    }

    private void initUmengSDK() {
        notificationMessageHandler = new NotificationMessageHandler();
        // The push handler is set up before the click handler is attached to the PushAgent for
        // this context.
        notificationMessageHandler.initBPush(this);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    @Override
    public void onTerminate() {
        // Location is released before the framework's own termination step runs.
        LocationHelper.getInstance().release();
        super.onTerminate();
    }

    /**
     * As a field initializer this is built with the object, so it is already non-null when
     * initUmengSDK attaches it during onCreate.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

        @Override
        public void dealWithCustomAction(Context context, UMessage msg) {
            super.dealWithCustomAction(context, msg);
            // The payload is parsed in two stages: the custom JSON gives a UMengPushCustomData,
            // and its extData string is JSON for a BFRMessage. If either result is null, or
            // extData is missing, the tap opens nothing.
            if (msg.custom != null) {
                String json = msg.custom;
                UMengPushCustomData customData = JsonUtils.fromJson(json, UMengPushCustomData.class);
                if (customData == null || customData.extData == null) {
                    return;
                }
                BFRMessage bfrMessage = JsonUtils.fromJson(customData.extData, BFRMessage.class);
                if (bfrMessage == null) {
                    return;
                }
                // The message id and its bulletinFirst flag select which detail the helper opens.
                new MessageHelper().openMessageDetail(context, bfrMessage.id, bfrMessage.bulletinFirst);
            }
        }

        // This override and the ones after it only defer to the default handling.
        @Override
        public void launchApp(Context context, UMessage msg) {
            super.launchApp(context, msg);
        }

        @Override
        public void openUrl(Context context, UMessage msg) {
            super.openUrl(context, msg);
        }

        @Override
        public void openActivity(Context context, UMessage msg) {
            super.openActivity(context, msg);
        }

        @Override
        public void dismissNotification(Context context, UMessage msg) {
            super.dismissNotification(context, msg);
        }

        @Override
        public void handleMessage(Context context, UMessage msg) {
            super.handleMessage(context, msg);
        }
    };
}
