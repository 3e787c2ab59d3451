/*
 * Checks a remote service for a newer build of the host app, downloads it as a binary patch or a
 * full APK into app-private storage, verifies it and prompts for installation. initialize queues
 * loadAppInfo on the single-thread executor, which fills in the package data and finally sets
 * initialized. checkAndPrompt registers an activity and queues a task on the same executor. That
 * task runs checkUpdate, calls downloadUpdate when needed, and shows showUpdateDialog on the main
 * thread once isApkDownloaded confirms the file. The state field and the notify* methods are
 * shared by every step: each notify* method records progress in state and forwards the event to
 * the listener on the main thread.
 */
package com.ixvoro.android.appupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.bsdiff.BsDiffJNI;
import com.ixvoro.android.bsdiff.FileDigest;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AppUpdater {

    /**
     * Lifecycle values held in state; only the notify* methods and checkUpdate write it, and
     * isChecking and isDownloading read it to keep checkAndPrompt from queueing a second run.
     */
    private static final int STATE_INITIALIZING = -1;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_CHECK_COMPLETE = 2;
    private static final int STATE_CHECK_ERROR = 3;
    private static final int STATE_DOWNLOADING = 4;
    private static final int STATE_DOWNLOAD_COMPLETE = 5;
    private static final int STATE_DOWNLOAD_ERROR = 6;
    private int state = STATE_INITIALIZING;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AppUpdater instance;

    /**
     * Application context set by loadAppInfo; it stays null until then, so getApkUri returns null
     * before initialization.
     */
    private Context context;
    private Handler mainHandler;
    private UpdateInfo updateInfo;
    private UpdateListener listener;
    private boolean initialized;
    private int versionCode;
    /**
     * CRC32 of ANDROID_ID, sent to the server as eight hex digits; 0 when the id is missing or
     * cannot be read.
     */
    private int deviceIdHash;
    private String packageName;
    /**
     * getRevision adds this to versionCode as a ten-thousandth fraction; zero or negative means
     * the revision is the plain version code.
     */
    private int revisionFraction;
    /**
     * Path of the installed APK; it is hashed for apkMd5 and is the base file that bspatch
     * rebuilds from.
     */
    private String sourceDir;
    private String apkMd5;
    private int icon;
    private String appLabel;
    private String siteCode;
    /**
     * checkPath or downloadPath is appended to this string as-is, with no separator inserted
     * between them.
     */
    private String baseUrl = "http://www.auto-update-apk.com/check";
    private String checkPath = "v1/ApkCheckUpdateService/ApkCheckUpdate";
    private String downloadPath = "v1/ApkCheckUpdateService/ApkDownloadUpdateFile";
    /**
     * When true, downloadUpdate first requests a patch (ver=2) and falls back to the full APK
     * (ver=1) if that attempt does not succeed.
     */
    private boolean patchEnabled = true;
    /**
     * Connect timeout for the check request only; downloads use their own fixed 60 s connect and
     * 300 s read and write timeouts.
     */
    private long timeoutSeconds = 60;

    AppUpdater() {
    }

    /**
     * Setters return this so that configuration calls can be chained on getInstance().
     */
    public AppUpdater setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public AppUpdater setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public AppUpdater setSiteCode(String siteCode) {
        this.siteCode = siteCode;
        return this;
    }

    /**
     * A single worker thread runs loadAppInfo, checks and downloads in submission order, so they
     * never overlap and a check queued after initialize sees the loaded app info.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Activities waiting for the update dialog, held weakly so that a pending prompt does not keep
     * a destroyed Activity alive; entries are removed once they are prompted or found dead.
     */
    private ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Wraps checkUpdate as a task that can be handed to an executor or handler; the boolean result
     * is dropped.
     */
    final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkUpdate();
        }
    };

    final Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            downloadUpdate();
        }
    };

    /**
     * Registers the activity for a prompt and starts a check-then-download run, unless one is
     * already in progress. An activity added while a run is in flight stays in the list, so that
     * run's dialog pass prompts it too.
     */
    public void checkAndPrompt(Activity activity) {
        boolean activityExist = false;
        // Prunes cleared references while looking for the same activity, so that calling again
        // from one activity does not add a duplicate entry.
        for (Iterator<WeakReference<Activity>> itr = activities.iterator(); itr.hasNext(); ) {
            WeakReference<Activity> ref = itr.next();
            if (ref == null || ref.get() == null) {
                itr.remove();
                continue;
            }
            if (ref.get() == activity) {
                activityExist = true;
                break;
            }
        }
        if (!activityExist) {
            activities.add(new WeakReference<>(activity));
        }
        if (isChecking() || isDownloading()) {
            return;
        }
        // The run skips the download when checkUpdate succeeds and a file matching the server's
        // MD5 and the installed signature already exists.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // check for update from server.
                if (checkUpdate() && isApkDownloaded()) {
                    // Each live, non-finishing activity gets one dialog and is then dropped from
                    // the list; finishing ones are dropped without a dialog.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (Iterator<WeakReference<Activity>> itr = activities.iterator(); itr.hasNext(); ) {
                                WeakReference<Activity> ref = itr.next();
                                if (ref == null || ref.get() == null || ref.get().isFinishing()) {
                                    itr.remove();
                                    continue;
                                }
                                showUpdateDialog(ref.get());
                                ref.clear();
                                itr.remove();
                            }
                        }
                    });
                } else {
                    // state distinguishes a successful check from a failed one here, because this
                    // branch is also reached when checkUpdate returned true but no verified APK
                    // exists yet.
                    if (state == STATE_CHECK_COMPLETE && isUpdateAvailable() && downloadUpdate()) {
                        // The file is re-verified after downloading before anyone is prompted.
                        if (isApkDownloaded()) {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (Iterator<WeakReference<Activity>> itr = activities.iterator(); itr.hasNext(); ) {
                                        WeakReference<Activity> ref = itr.next();
                                        if (ref == null || ref.get() == null || ref.get().isFinishing()) {
                                            itr.remove();
                                            continue;
                                        }
                                        showUpdateDialog(ref.get());
                                        ref.clear();
                                        itr.remove();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns false without any network call or listener event until loadAppInfo has finished.
     * Otherwise it posts the form and parses the JSON reply. It returns true whenever the reply
     * parses, even if it reports no update. Any exception, including a JSONException from
     * fromJson, is reported through notifyCheckError.
     */
    private boolean checkUpdate() {
        try {
            if (!initialized) {
                logInfo("app update  is initializing");
                state = STATE_INITIALIZING;
                return false;
            }
            notifyCheckStart();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
            // Values are wrapped in double quotes by quoteValue: SDK_INT 28 is sent as "28" with
            // the quotes, a null siteCode and the parameters field become empty strings, and a
            // deviceIdHash of -1 is sent as "ffffffff".
            FormBody body =
                    new FormBody.Builder()
                            .add("packageName", quoteValue(packageName))
                            .add("revision", quoteValue(getRevision()))
                            .add("sdkint", quoteValue(Build.VERSION.SDK_INT))
                            .add("clientApkMd5", quoteValue(apkMd5))
                            .add("deviceId", quoteValue(String.format("%08x", deviceIdHash)))
                            .add("parameters", quoteValue(null))
                            .add("siteCode", quoteValue(siteCode))
                            .build();
            Request request = new Request.Builder().url(baseUrl + checkPath).post(body).build();
            Response response = client.newCall(request).execute();
            // string() reads the whole body into memory and closes it, so this response needs no
            // separate close.
            String json = response.body().string();
            logInfo(json);
            updateInfo = UpdateInfo.fromJson(json);
            if (updateInfo != null) {
                notifyCheckResult(updateInfo.hasUpdate);
                return true;
            } else {
                notifyCheckError("App update check response data error " + json, null);
            }
        } catch (Throwable e) {
            notifyCheckError("App update check exception", e);
        }
        return false;
    }

    /**
     * Builds one download URL with the device and package details, then tries the patch request
     * first when enabled. Any failure in the patch attempt is swallowed, and the method falls back
     * to a full APK request. It returns true only after a verified file is stored, and the notify*
     * calls leave state at DOWNLOAD_COMPLETE or DOWNLOAD_ERROR.
     */
    private boolean downloadUpdate() {
        try {
            notifyDownloadStart();
            OkHttpClient client =
                    new OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(300, TimeUnit.SECONDS)
                            .writeTimeout(300, TimeUnit.SECONDS)
                            .build();
            // Unlike the check request, these values go out unquoted as encoded query parameters,
            // with a null siteCode sent as an empty string.
            Uri base = Uri.parse(baseUrl + downloadPath);
            String formatUrl =
                    base.buildUpon()
                            .appendQueryParameter("pkgname", packageName)
                            .appendQueryParameter("revision", getRevision())
                            .appendQueryParameter("md5", apkMd5)
                            .appendQueryParameter("id", String.format("%08x", deviceIdHash))
                            .appendQueryParameter("apkmd5", apkMd5)
                            .appendQueryParameter(
                                    "SystemVersion", Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE)
                            .appendQueryParameter("siteCode", siteCode == null ? "" : siteCode)
                            .toString();
            if (patchEnabled) {
                try {
                    String patchUrl =
                            Uri.parse(formatUrl).buildUpon().appendQueryParameter("ver", String.valueOf(2)).toString();
                    Request request = new Request.Builder().url(patchUrl).build();
                    Response response = client.newCall(request).execute();
                    try {
                        // The server's content type chooses the handler; String.valueOf turns a
                        // missing type into "null", which matches neither branch, so the code
                        // falls through to the full download.
                        String contentType = String.valueOf(response.body().contentType());
                        logInfo("ver:2 ", contentType);
                        if ("application/x-patch".equalsIgnoreCase(contentType) && downloadPatch(response)) {
                            notifyDownloadComplete();
                            return true;
                        } else if ("application/vnd.android.package-archive".equalsIgnoreCase(contentType) && downloadApk(response)) {
                            notifyDownloadComplete();
                            return true;
                        }
                    } finally {
                        // The patch-attempt body is closed whichever branch ran, before the
                        // fallback request is made.
                        closeQuietly(response.body());
                    }
                } catch (Throwable e) {
                    // Failures in the patch attempt are only printed, so that control continues to
                    // the full APK download below.
                    e.printStackTrace();
                }
            }
            String apkUrl =
                    Uri.parse(formatUrl).buildUpon().appendQueryParameter("ver", String.valueOf(1)).toString();
            Request request = new Request.Builder().url(apkUrl).build();
            Response response = client.newCall(request).execute();
            if (downloadApk(response)) {
                notifyDownloadComplete();
            } else {
                notifyDownloadError("App download fail  ", null);
                return false;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            notifyDownloadError("App download exception ", e);
        }
        return false;
    }

    /**
     * Returns null until a check result exists and the APK file is present; on N and later this is
     * a FileProvider content URI, and a plain file URI before that.
     */
    public Uri getApkUri() {
        if (updateInfo == null || context == null) {
            return null;
        }
        File file = context.getFileStreamPath(getApkFileName());
        if (!file.exists()) {
            return null;
        }
        return FileProviderUtil.toContentUri(context, file);
    }

    public boolean isUpdateAvailable() {
        return updateInfo != null && updateInfo.hasUpdate;
    }

    /**
     * A downloaded file counts only if it exists, its MD5 equals the server's apkFileMd5
     * (case-insensitive) and its signature matches the installed app; any exception yields false.
     */
    public boolean isApkDownloaded() {
        try {
            if (updateInfo == null) {
                return false;
            }
            File file = context.getFileStreamPath(getApkFileName());
            return file.exists()
                    && updateInfo.apkFileMd5.equalsIgnoreCase(FileDigest.fileMd5(file.getAbsolutePath()))
                    && hasInstalledAppSignature(file);
        } catch (Throwable e) {
            log(e, "is app downloaded exception");
        }
        return false;
    }

    /**
     * Reflects only the latest state, so it is false again after a download completes or fails.
     */
    public boolean isDownloading() {
        return state == STATE_DOWNLOADING;
    }

    public boolean isChecking() {
        return state == STATE_CHECKING;
    }

    protected Executor getExecutor() {
        return executor;
    }

    /**
     * Stores the patch, checks its MD5 against patchFileMd5, rebuilds the APK from the installed
     * one, then checks the result's MD5 and signature. The patch file is deleted on failed checks
     * and after success. Returns false on any failed step, and on any exception, which is logged.
     */
    private boolean downloadPatch(Response response) {
        try {
            logInfo("start download patch file");
            // Mode 0 is Context.MODE_PRIVATE, which truncates any earlier patch file of the same
            // name.
            if (!writeResponseBody(response.body(), context.openFileOutput(updateInfo.patchFileName, 0))) {
                context.deleteFile(updateInfo.patchFileName);
                logInfo("download patch file fail");
                return false;
            }
            File file = context.getFileStreamPath(updateInfo.patchFileName);
            String md5 = FileDigest.fileMd5(file.getAbsolutePath());
            if (!updateInfo.patchFileMd5.equalsIgnoreCase(md5)) {
                logInfo("check patch file md5 fail", updateInfo.patchFileMd5, md5);
                if (!file.delete()) {
                    logInfo("patch file delete fail");
                }
                return false;
            }
            File apkFile = context.getFileStreamPath(getApkFileName());
            BsDiffJNI bspatch = new BsDiffJNI();
            // The installed APK path, the target APK path and the patch path are passed to
            // bspatch; any result other than BsDiffJNI.OK aborts.
            int result = bspatch.bspatch(sourceDir, apkFile.getAbsolutePath(), file.getAbsolutePath());
            if (result != BsDiffJNI.OK) {
                logInfo("patch origion apk fail:" + result);
                if (!file.delete()) {
                    logInfo("patch file delete fail");
                }
                return false;
            }
            md5 = FileDigest.fileMd5(apkFile.getAbsolutePath());
            if (!md5.equalsIgnoreCase(updateInfo.apkFileMd5)) {
                logInfo("check new apk  file md5 fail", updateInfo.apkFileMd5, md5);
                if (!file.delete() && !apkFile.delete()) {
                    logInfo("patch file delete fail");
                }
                apkFile.delete();
                return false;
            }
            if (!hasInstalledAppSignature(apkFile)) {
                logInfo("check new apk file signature fail");
                if (!file.delete() && !apkFile.delete()) {
                    logInfo("patch file delete fail");
                }
                apkFile.delete();
                return false;
            }
            // A patch file that fails to delete is only logged; the rebuilt APK is still accepted.
            if (!file.delete()) {
                logInfo("patch file delete fail");
            }
            // ownerOnly=false grants read access to all users, which another app handed the plain
            // file URI used before N needs in order to open the private file.
            if (!apkFile.setExecutable(true, false) || !apkFile.setReadable(true, false)) {
                context.deleteFile(getApkFileName());
                logInfo("set apk file executable or readable fail");
                return false;
            }
            return true;
        } catch (Throwable e) {
            log(e, "download diff apk fail ");
        }
        return false;
    }

    /**
     * Lazily creates the one shared instance; the package-private constructor keeps other packages
     * from making their own.
     */
    public static AppUpdater getInstance() {
        if (instance == null) {
            synchronized (AppUpdater.class) {
                if (instance == null) {
                    instance = new AppUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * Appends ".apk" when missing, so "app-2" becomes "app-2.apk" and "x.apk" is kept; callers
     * must ensure updateInfo is non-null.
     */
    private String getApkFileName() {
        return updateInfo.apkFileName.endsWith(".apk") ? updateInfo.apkFileName : updateInfo.apkFileName + ".apk";
    }

    /**
     * While false, log returns at once, so logInfo and all error logging produce no output.
     */
    private boolean debugLog;

    /**
     * Truncates the 32-bit CRC to an int; a CRC of 0xFFFFFFFF becomes -1, which the requests
     * format as "ffffffff".
     */
    private int computeDeviceIdHash(Context context) {
        try {
            String androidId =
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null && androidId.length() > 0) {
                byte[] bytes = androidId.getBytes(Charset.defaultCharset());
                Checksum crc = new CRC32();
                crc.update(bytes, 0, bytes.length);
                return (int) crc.getValue();
            }
        } catch (Exception e) {
            log(e, "device id exception ");
        }
        return 0;
    }

    /**
     * With versionCode 12 and revisionFraction 5 this yields 12 + 0.0005, giving "12.0005"; with a
     * fraction of 0 it gives "12".
     */
    private String getRevision() {
        if (revisionFraction <= 0) {
            return String.valueOf(versionCode);
        }
        return String.valueOf(versionCode + (revisionFraction / 10000.0d));
    }

    /**
     * Queues loadAppInfo on the updater's executor so the APK hashing runs off the calling thread
     * and finishes before any check queued later; FileProviderUtil.onCreate calls this at provider
     * startup.
     */
    protected static void initialize(final Context context) {
        AppUpdater.getInstance()
                .getExecutor()
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                AppUpdater.getInstance().loadAppInfo(context);
                            }
                        });
    }

    private void loadAppInfo(Context context) {
        try {
            // The application context is kept rather than the caller's, so that the singleton does
            // not hold a component context.
            this.context = context.getApplicationContext();
            this.deviceIdHash = computeDeviceIdHash(this.context);
            this.packageName = this.context.getPackageName();
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(packageName, 0);
            this.versionCode = packageInfo.versionCode;
            ApplicationInfo applicationInfo = this.context.getApplicationInfo();
            // Fallbacks apply when the app declares no icon or label resource.
            this.icon = applicationInfo.icon == 0 ? android.R.drawable.ic_popup_reminder : applicationInfo.icon;
            this.appLabel =
                    applicationInfo.labelRes > 0 ? this.context.getString(applicationInfo.labelRes) : "Best";
            this.sourceDir = applicationInfo.sourceDir;
            // Reads the whole installed APK to compute the MD5 that the server compares against.
            this.apkMd5 = FileDigest.fileMd5(sourceDir);
            this.mainHandler = new Handler(this.context.getMainLooper());
            // Set last, so that an exception at any earlier step leaves initialized false and
            // every later checkUpdate returns false.
            this.initialized = true;
        } catch (Exception e) {
            log(e, "init exception ");
        }
    }

    /**
     * Example: 28 becomes "\"28\"" and null becomes an empty string rather than "null".
     */
    private String quoteValue(Object value) {
        return value == null ? "" : new StringBuffer().append("\"").append(value).append("\"").toString();
    }

    /**
     * Copies the body in 8 KB chunks until end of stream or cancellation, reporting whole
     * percentages only when they change. With a known length of 20000, chunks of 8192 report 40,
     * then 81, then 100, and notifyProgress drops the 100. With a known length, a byte count that
     * differs from it returns false; an unknown length (-1) skips both progress and this check.
     */
    private boolean writeResponseBody(ResponseBody body, FileOutputStream outFileStream)
            throws Exception {
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = body.byteStream();
            outputStream = new BufferedOutputStream(outFileStream);
            byte[] buf = new byte[8192];
            int len;
            long sum = 0;
            long progress, preProgress = 0;
            long total = body.contentLength();
            while (!cancelled && (len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
                sum += len;
                progress = (long) (sum * 100d / total);
                if (total > 0 && preProgress != progress) {
                    preProgress = progress;
                    notifyProgress(preProgress);
                }
            }
            outputStream.flush();
            if (total > 0 && (sum == 0 || sum != total)) {
                return false;
            }
            return true;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Stores the APK and requires a matching MD5, a matching signature and world-readable
     * permissions, deleting the file after any failed step; I/O exceptions propagate to
     * downloadUpdate.
     */
    private boolean downloadApk(Response response) throws Exception {
        logInfo("start download apk file");
        if (!writeResponseBody(response.body(), context.openFileOutput(getApkFileName(), 0))) {
            context.deleteFile(getApkFileName());
            logInfo("download apk file fail");
            return false;
        }
        File apkFile = context.getFileStreamPath(getApkFileName());
        String md5 =
                FileDigest.fileMd5(apkFile.getAbsolutePath());
        if (!updateInfo.apkFileMd5.equalsIgnoreCase(md5)) {
            context.deleteFile(getApkFileName());
            logInfo("check  apk file md5 fail", updateInfo.apkFileMd5, md5);
            return false;
        }
        if (!hasInstalledAppSignature(apkFile)) {
            context.deleteFile(getApkFileName());
            logInfo("check  apk file signature fail");
            return false;
        }
        if (!apkFile.setExecutable(true, false) || !apkFile.setReadable(true, false)) {
            context.deleteFile(getApkFileName());
            logInfo("set apk file executable or readable fail");
            return false;
        }
        return true;
    }

    private void logInfo(Object... messages) {
        log(null, messages);
    }

    /**
     * Requires the archive to declare this same package and to carry signatures identical, in
     * order, to the installed app's; a parse failure or any exception returns false.
     */
    private boolean hasInstalledAppSignature(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive =
                    pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Throwable e) {
            log(e, "apk signature exception");
        }
        return false;
    }

    /**
     * Ignores null and swallows any error from close.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
        }
    }

    /**
     * Uses the first stack frame that is not native, not Thread and not AppUpdater itself as the
     * log tag; anonymous inner classes have their own class names, so they are not skipped. A null
     * throwable contributes an empty string.
     */
    private void log(Throwable e, Object... messages) {
        if (!debugLog) {
            return;
        }
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (element.isNativeMethod()) {
                continue;
            }
            if (element.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (element.getClassName().equals(AppUpdater.class.getName())) {
                continue;
            }
            Log.i(element.toString(), Log.getStackTraceString(e) + Arrays.toString(messages));
            break;
        }
    }

    /**
     * Shows nothing once the activity is finishing, no check result exists or the run was
     * cancelled.
     */
    private void showUpdateDialog(final Activity activity) {
        if (updateInfo == null || activity == null || activity.isFinishing() || cancelled) {
            return;
        }
        StringBuilder message = new StringBuilder();
        message.append("检测到新版本，是否更新？");
        if (!TextUtils.isEmpty(updateInfo.description)) {
            message.append('\n');
            message.append(updateInfo.description);
        }
        // A forced update makes the dialog non-cancelable and leaves out the negative button, so
        // the only choice is to install.
        boolean forceUpdate = updateInfo.forceUpdate;
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity)
                        .setCancelable(!forceUpdate)
                        .setMessage(message)
                        .setPositiveButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(getApkUri(), "application/vnd.android.package-archive");
                                        // From O onward, if the app may not request installs, the
                                        // user is sent to the unknown-sources setting for this
                                        // package and the install is not started; a later
                                        // checkAndPrompt is needed to prompt again.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                                                logInfo("need android.permission.REQUEST_INSTALL_PACKAGES");
                                                activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                                        Uri.parse("package:" + activity.getPackageName())));
                                                return;
                                            }
                                            activity.startActivity(intent);
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            // A content URI needs the read-grant flag for the
                                            // installer to open it.
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            activity.startActivity(intent);
                                        } else {
                                            // Before N the plain file URI is used, which relies on
                                            // the world-readable permissions set after download.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                    }
                                });
        if (!forceUpdate) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    /**
     * notifyCheckStart resets this to false; while it is true, writeResponseBody stops copying and
     * showUpdateDialog shows nothing.
     */
    private boolean cancelled;

    /**
     * Runs synchronously when already on the main looper, and otherwise posts to mainHandler,
     * which loadAppInfo must have created.
     */
    private final void runOnMainThread(Runnable r) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    private void notifyProgress(final long progress) {
        // 100 is skipped here because notifyDownloadComplete sends it itself, so listeners see 100
        // exactly once.
        if (listener == null || progress >= 100) {
            return;
        }
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read once into a local, so setListener(null) between
                        // posting and running cannot cause a null call.
                        UpdateListener l = listener;
                        if (l != null) l.onProgress(progress);
                    }
                });
    }

    private void notifyDownloadStart() {
        // Each notify* method sets state on the worker thread before posting, so isChecking and
        // isDownloading change even when no listener is set.
        state = STATE_DOWNLOADING;
        if (listener == null) {
            return;
        }
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        UpdateListener l = listener;
                        if (l != null) l.onDownloadStart();
                    }
                });
    }

    private void notifyDownloadComplete() {
        state = STATE_DOWNLOAD_COMPLETE;
        if (listener == null) {
            return;
        }
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        UpdateListener l = listener;
                        if (l != null) {
                            l.onProgress(100);
                            l.onDownloadComplete();
                        }
                    }
                });
    }

    private void notifyDownloadError(final String message, final Throwable throwable) {
        log(throwable, message);
        state = STATE_DOWNLOAD_ERROR;
        if (listener == null) {
            return;
        }
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        UpdateListener l = listener;
                        if (l != null) l.onDownloadError(message, throwable);
                    }
                });
    }

    private void notifyCheckStart() {
        state = STATE_CHECKING;
        // Each new check clears any earlier cancellation.
        cancelled = false;
        if (listener == null) {
            return;
        }
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        UpdateListener l = listener;
                        if (l != null) l.onCheckStart();
                    }
                });
    }

    private void notifyCheckResult(final boolean hasUpdate) {
        state = STATE_CHECK_COMPLETE;
        if (listener == null) {
            return;
        }
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        UpdateListener l = listener;
                        if (l != null) l.onCheckResult(hasUpdate);
                    }
                });
    }

    private void notifyCheckError(final String message, final Throwable throwable) {
        log(throwable, message);
        state = STATE_CHECK_ERROR;
        if (listener == null) {
            return;
        }
        runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        UpdateListener l = listener;
                        if (l != null) l.onCheckError(message, throwable);
                    }
                });
    }
}
