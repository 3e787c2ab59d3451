/*
 * Holds push registration fields as nullable strings and overlays one instance onto another
 * through mergeEmptyFields.
 */
package com.ixvoro.android.bpush.config;

import android.text.TextUtils;

/**
 * Plain holder of push registration fields. Every field is a nullable string.
 */
public class AppConfig {

    public String appKey;
    public String appSecret;
    public String pushId;
    public String token;
    public String channelId;
    public String userId;
    public String deviceId;
    public String region;
    public String packageName;
    public String versionName;

    /**
     * 将extra中不为空的字段复制到本对象
     */
    public void mergeEmptyFields(AppConfig extra) {
        // A null extra leaves this object unchanged.
        if (extra == null) {
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so an empty value in extra never clears a
        // field here, while a non-empty one replaces it even when this field is already set.
        // Example: appKey "a" with extra "b" becomes "b"; with extra "" it stays "a".
        if (!TextUtils.isEmpty(extra.appKey)) {
            this.appKey = extra.appKey;
        }

        if (!TextUtils.isEmpty(extra.appSecret)) {
            this.appSecret = extra.appSecret;
        }

        if (!TextUtils.isEmpty(extra.pushId)) {
            this.pushId = extra.pushId;
        }

        if (!TextUtils.isEmpty(extra.token)) {
            this.token = extra.token;
        }

        if (!TextUtils.isEmpty(extra.channelId)) {
            this.channelId = extra.channelId;
        }

        if (!TextUtils.isEmpty(extra.userId)) {
            this.userId = extra.userId;
        }

        if (!TextUtils.isEmpty(extra.deviceId)) {
            this.deviceId = extra.deviceId;
        }

        if (!TextUtils.isEmpty(extra.region)) {
            this.region = extra.region;
        }
        if (!TextUtils.isEmpty(extra.packageName)) {
            this.packageName = extra.packageName;
        }
        if (!TextUtils.isEmpty(extra.versionName)) {
            this.versionName = extra.versionName;
        }
    }
}
