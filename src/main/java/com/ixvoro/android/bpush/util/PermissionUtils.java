/*
 * Checks a runtime permission against the context stored in BPushManager, not one passed in, so
 * init must have set that context first.
 */
package com.ixvoro.android.bpush.util;

import android.content.pm.PackageManager;

import com.ixvoro.android.bpush.BPushManager;

public class PermissionUtils {

    /**
     * 判断权限有没有授予
     *
     * @param permission 要检测的权限
     * @return 授权结果
     */
    public static boolean hasPermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(BPushManager.getInstance().getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

}
