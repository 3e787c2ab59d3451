/*
 * Process-wide singleton that ties the log pipeline together. init opens the Room database named
 * BSLogDB and starts the writer thread, addLog posts records to that thread, and upload hands off
 * to the uploader configured by setUploader. The uploader reads the cached credentials through
 * getCredentials and refreshes them with requestCredentials, which stores the result here. init
 * must run before addLog, and before anything that uses getDatabase.
 */
package com.ixvoro.android.bslog.core;

import android.content.Context;
import android.os.Handler;

import androidx.room.Room;

import com.ixvoro.android.bslog.core.callback.CredentialsCallback;
import com.ixvoro.android.bslog.core.callback.CredentialsProvider;
import com.ixvoro.android.bslog.core.db.BSLogDB;
import com.ixvoro.android.bslog.core.model.StsCredentials;
import com.ixvoro.android.bslog.core.async.LogWriterThread;

public class LogManager {

    private static String TAG = "BSLogManager";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile LogManager instance;

    private Context context;
    private CredentialsProvider credentialsProvider;
    private LogUploader uploader;

    private StsCredentials credentials;
    private BSLogDB database;

    private LogWriterThread uploadThread;

    /**
     * 5 × 60 × 1000 = 300000 ms, five minutes; a value set before init is the one init passes to
     * the writer thread.
     */
    private int uploadIntervalMillis = 5 * 60 * 1000;


    private LogManager() {
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    public BSLogDB getDatabase() {
        return database;
    }

    /**
     * Null until a credentials request has succeeded.
     */
    StsCredentials getCredentials() {
        return credentials;
    }

    public void init(Context context) {
        this.context = context;
        database = Room.databaseBuilder(context, BSLogDB.class, "BSLogDB").build();
        BSLogger.info(TAG, "init start bLogThread");
        uploadThread = new LogWriterThread(uploadIntervalMillis);
        uploadThread.start();
    }

    public void setUploader(String project, String store, CredentialsProvider credentialsProvider) {
        uploader = new LogUploader();
        uploader.setTarget(project, store);

        this.credentialsProvider = credentialsProvider;
    }

    /**
     * With no provider set this does nothing, and the callback is never called. On success the
     * credentials are stored before the caller's callback runs, so code in that callback already
     * sees them through getCredentials.
     */
    void requestCredentials(final CredentialsCallback callback) {
        if (credentialsProvider != null) {
            credentialsProvider.fetch(new CredentialsCallback() {
                @Override
                public void onError(String message) {
                    if (callback != null) {
                        callback.onError(message);
                    }
                }

                @Override
                public void onSuccess(StsCredentials credentials) {
                    LogManager.this.credentials = credentials;
                    if (callback != null) {
                        callback.onSuccess(credentials);
                    }
                }
            });
        }
    }

    public void setUploadInterval(int millis) {
        uploadIntervalMillis = millis;
        // Before init only the field changes, and init passes the new value on when it starts the
        // thread.
        if (uploadThread != null) {
            uploadThread.setDelay(uploadIntervalMillis);
        }
    }

    /**
     * Hands one record to the writer thread (message what 1), which stores it in BSLogDB and
     * starts the upload countdown. Before init the record is dropped; right after init it waits
     * (at most one second) for the writer thread's handler.
     */
    public void addLog(LogRecord record) {
        LogWriterThread thread = uploadThread;
        if (thread == null) {
            BSLogger.warn(TAG, "addLog before init, record dropped");
            return;
        }
        Handler handler = thread.handler;
        // The handler may still be null just after the thread starts, so it is re-read on each 10
        // ms pass; a dead thread ends the wait at once.
        for (int i = 0; handler == null && thread.isAlive() && i < 100; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the record is then dropped below.
                Thread.currentThread().interrupt();
                break;
            }
            handler = thread.handler;
        }
        if (handler == null) {
            BSLogger.warn(TAG, "log writer thread not running, record dropped");
            return;
        }
        handler.obtainMessage(1, record).sendToTarget();
    }

    public void upload() {
        // Without setUploader no upload happens; only a log line is written.
        if (uploader == null) {
            BSLogger.info(TAG, "uploader not init");
            return;
        }

        uploader.upload();
    }

}
