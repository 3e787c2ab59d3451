/*
 * Finds the app's data folder, creating it if needed, and names it after the last segment of the
 * package name. The folder sits under external storage when that is mounted, and under the app's
 * internal files directory otherwise.
 */
package com.ixvoro.android.transportboss.util;

import android.os.Environment;

import com.ixvoro.android.transportboss.application.BaseApplication;

import java.io.File;

public class StorageUtils {
    public static String getDataDirectory() {
        StringBuilder sb = new StringBuilder();
        String packageName = AppUtils.getInstance().getPackageName();
        // For example, a.b.c becomes c; a name without a dot, such as the temp fallback from
        // AppUtils, is used whole.
        if (packageName.contains(".")) {
            packageName = packageName.substring(packageName.lastIndexOf('.') + 1, packageName.length());
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            sb.append(File.separator);
            sb.append(packageName);
        } else {
            sb.append(BaseApplication.getAppContext().getFilesDir().getAbsolutePath());
            sb.append(File.separator);
            sb.append(packageName);
        }
        File dataFolder = new File(sb.toString());
        // A plain file at the path is deleted first so that a directory can be created there;
        // mkdir creates only the last level of the path.
        if (dataFolder.exists() && dataFolder.isFile()) {
            dataFolder.delete();
        }
        if (!dataFolder.exists()) {
            dataFolder.mkdir();
        }
        return sb.toString();
    }
}
