package com.ixvoro.android.transportboss.view.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;

/**
 * Gate before an image is written to shared storage: the listener (which writes the file) runs
 * only when the write-storage permission is granted. Otherwise the permission is asked for (when
 * the context is an Activity) and a prompt is shown; the user saves again after granting.
 */
public class ImageSaver {

    public interface OnSaveListener {
        void onSuccess();
    }

    private static final int REQUEST_WRITE_STORAGE = 0x5A1;

    private final Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * A null bitmap does nothing.
     */
    public void saveImage(Bitmap bitmap, OnSaveListener listener) {
        if (bitmap == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
            ToastUtil.show(context, "未授予访问外部存储的权限");
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
