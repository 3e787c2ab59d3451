/*
 * Stand-in for Umeng push's IUmengRegisterCallback (com.umeng.message): told how a device
 * registration ended. See PushAgent for why the served SDK is not used. Written from the app's
 * callers.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
