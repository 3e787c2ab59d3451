/*
 * Asks the system media scanner to index a file so that it shows up in media apps. Nothing happens
 * when the path does not exist; the MIME type is passed as null and the completion callback does
 * nothing.
 */
package com.ixvoro.android.transportboss.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaUtils {

    public static void scanMedia(Context context, String fullPath) {
        File file = new File(fullPath);
        if (file.exists())
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
    }

}
