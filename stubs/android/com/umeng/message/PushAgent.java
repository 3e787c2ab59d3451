/*
 * Stand-in for Umeng push's PushAgent (com.umeng.message). The served SDK (com.umeng.umsdk:push
 * 6.0.1) can't run here: its classes fail the JVM's bytecode check (VerifyError, they carry no
 * stack map frames), it needs Umeng's common SDK (com.umeng.commonsdk), which is not served with
 * it, and it registers through its own channel services, with native libraries, at Umeng's
 * servers. Written from the app's callers: it keeps the notification click handler, to which a
 * clicked notification is handed, and it answers a registration as failed, since no Umeng server
 * is reached from here, so no registration id is known.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    /** Given by Umeng's server on a successful registration; none is reached here. */
    private String registrationId = "";

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** The handler that a clicked notification is handed to (handleMessage). */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Answers on the main thread: failed, as there is no push channel to Umeng's server. */
    public void register(final IUmengRegisterCallback callback) {
        new Handler(context.getMainLooper() != null ? context.getMainLooper() : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure("-1", "no Umeng push channel in this build");
                }
            }
        });
    }

    /** Empty until a registration succeeded. */
    public String getRegistrationId() {
        return registrationId;
    }
}
