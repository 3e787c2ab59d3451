package com.ixvoro.android.transportboss.log;

import android.content.Context;

import com.ixvoro.android.bslog.core.LogManager;
import com.ixvoro.android.bslog.core.callback.CredentialsCallback;
import com.ixvoro.android.bslog.core.callback.CredentialsProvider;
import com.ixvoro.android.bslog.core.model.StsCredentials;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Starts the log buffer (BSLogDB and its writer thread) and its upload to the log service project
 * "transportboss" (host transportboss.log.logistics.example).
 */
public class LogHelper {

    private static final String PROJECT = "transportboss";

    /**
     * 5 * 60 * 1000 ms: pending records are uploaded five minutes after the first of a batch.
     */
    private static final int UPLOAD_INTERVAL = 5 * 60 * 1000;

    public static void initLogUpload(Context context) {
        LogManager.getInstance().init(context);
        LogManager.getInstance().setUploader(PROJECT, LogUtil.STORE, new CredentialsProvider() {
            /**
             * The app has no credentials service: the uploads go unsigned, with empty keys that
             * count as valid for an hour.
             */
            @Override
            public void fetch(CredentialsCallback callback) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String expiration = sdf.format(new Date(System.currentTimeMillis() + 60 * 60 * 1000));
                callback.onSuccess(new StsCredentials("", "", "", expiration));
            }
        });
        LogManager.getInstance().setUploadInterval(UPLOAD_INTERVAL);
    }
}
