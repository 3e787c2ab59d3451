/*
 * Registration request body that Gson serializes field by field; d is always "android", and the
 * remaining fields are filled by BPushManager and setDeviceInfo.
 */
package com.ixvoro.android.bpush.api.implement;

import com.ixvoro.android.bpush.config.AppConfig;

// 字段名即 Gson 序列化后的 JSON 键名
public class PushRequest extends BaseRequest {

    // 平台，固定值android
    public final String d = "android";

    public String a;
    public String b;
    public String c;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String l;
    public String m;
    public String n;
    public String o;
    public String[] p;
    // 分组
    public String[] q;

    public PushRequest() {
    }

    /**
     * Copies the collected device values into e, g and h through o, overwriting them even when the
     * source is null, and Gson then leaves null fields out of the JSON.
     */
    public void setDeviceInfo(AppConfig sdkParams) {
        e = sdkParams.appKey;
        g = sdkParams.appSecret;
        h = sdkParams.pushId;
        i = sdkParams.token;
        j = sdkParams.channelId;
        k = sdkParams.userId;
        l = sdkParams.deviceId;
        m = sdkParams.region;
        n = sdkParams.packageName;
        o = sdkParams.versionName;
    }
}
