/*
 * Receives AppUpdater's check and download events, each delivered on the main thread.
 */
package com.ixvoro.android.appupdate;

public interface UpdateListener {

    void onCheckStart();
    void onCheckResult(boolean hasUpdate);
    void onCheckError(String message, Throwable error);

    void onDownloadStart();
    /**
     * Percent between 1 and 99 while copying, then 100 just before onDownloadComplete.
     */
    void onProgress(long progress);
    void onDownloadComplete();
    void onDownloadError(String message, Throwable error);

}
