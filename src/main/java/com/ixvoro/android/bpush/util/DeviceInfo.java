package com.ixvoro.android.bpush.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ixvoro.android.bpush.BPushManager;
import com.umeng.message.PushAgent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {

    /**
     * Umeng 推送的 appKey (manifest meta-data UMENG_APPKEY); null when the manifest has none.
     */
    public static String getAppKey() {
        return getMetaData("UMENG_APPKEY");
    }

    /**
     * 渠道号 (manifest meta-data UMENG_CHANNEL); null when the manifest has none.
     */
    public static String getChannelId() {
        return getMetaData("UMENG_CHANNEL");
    }

    /**
     * 推送通道给本机的注册号 (Umeng's registration id); empty until Umeng has registered the device.
     */
    public static String getPushId() {
        return PushAgent.getInstance(BPushManager.getInstance().getContext()).getRegistrationId();
    }

    /**
     * 推送通道的设备 token: with Umeng the device token is the registration id.
     */
    public static String getToken() {
        return PushAgent.getInstance(BPushManager.getInstance().getContext()).getRegistrationId();
    }

    /**
     * 摘要: MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 读取 application 的 meta-data
     */
    private static String getMetaData(String key) {
        Context context = BPushManager.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            // A value that looks like a number is stored as one, so it is read back as text.
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("BPush", "meta-data " + key + ": " + e.getMessage());
            return null;
        }
    }
}
