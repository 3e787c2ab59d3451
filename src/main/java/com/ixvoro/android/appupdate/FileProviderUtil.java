package com.ixvoro.android.appupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * This class is a content provider that uses as the storage provider in
 * the AppUpdater process. It also initializes the AppUpdater in a background
 * thread during content provider initialization and returns content URIs for
 * files.
 */
public class FileProviderUtil extends FileProvider {
    public static Uri toContentUri(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileprovider";
            fileUri = getUriForFile(context.getApplicationContext(), authority, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    @Override
    public boolean onCreate() {
        AppUpdater.initialize(getContext());
        return super.onCreate();
    }
}
