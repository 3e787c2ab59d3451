/*
 * Sends stored log rows to a remote log service and deletes them from the local database once the
 * service accepts them. upload checks the uploadMode set by setTarget, refreshes credentials
 * through LogManager when they are missing or expired, and builds a client. uploadStoredLogs then
 * reads up to 1000 rows, groups them by store and user id, and uploadList sends one group per
 * pair. In mode 2 sends are asynchronous, and pendingSends counts those in flight so a new pass is
 * skipped until the earlier ones finish.
 */
package com.ixvoro.android.bslog.core;

import android.util.Log;

import com.ixvoro.android.aliyun.sls.ClientConfig;
import com.ixvoro.android.aliyun.sls.LogClient;
import com.ixvoro.android.aliyun.sls.LogException;
import com.ixvoro.android.aliyun.sls.core.callback.AsyncCallback;
import com.ixvoro.android.aliyun.sls.core.implement.StaticCredentials;
import com.ixvoro.android.aliyun.sls.log.LogGroup;
import com.ixvoro.android.aliyun.sls.request.PostLogRequest;
import com.ixvoro.android.aliyun.sls.result.PostLogResult;
import com.ixvoro.android.bslog.core.callback.CredentialsCallback;
import com.ixvoro.android.bslog.core.db.LogItem;
import com.ixvoro.android.bslog.core.model.StsCredentials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class LogUploader {

    private String project;
    private String logStore;

    private LogClient client;

    /**
     * -1 until setTarget runs. 1 means a blocking putLogs and 2 an async request; setTarget only
     * ever sets 2.
     */
    private int uploadMode = -1;

    /**
     * Raised before each async send and lowered on success, on failure, or in the catch when the
     * send call itself throws.
     */
    private final AtomicInteger pendingSends = new AtomicInteger();

    /**
     * A fresh client is built from the given credentials on every mode 2 pass. The timeouts of
     * 15000, 5 retries and retry delay of 2 are passed to ClientConfig as given.
     */
    private void initClient(StsCredentials credentials) {
        StaticCredentials staticCredentials = new StaticCredentials(credentials.AccessKeyId, credentials.AccessKeySecret, credentials.SecurityToken);
        ClientConfig config = new ClientConfig();
        config.setConnectTimeout(15000);
        config.setSendTimeout(15000);
        config.setMaxRetryTimes(5);
        config.setRetryDelay(2);
        client = new LogClient(project, staticCredentials, config);
    }

    private void uploadList(String logStore, String userId, final List<LogItem> list) {
        boolean sendStarted = false;
        try {
            LogGroup logGroup = new LogGroup("", userId);
            for (LogItem item : list) {
                // Time is sent in whole seconds: a logTime of 5500 ms becomes 5.
                com.ixvoro.android.aliyun.sls.log.LogItem entry = new com.ixvoro.android.aliyun.sls.log.LogItem();

                //时间
                entry.setTime((int) (item.logTime.getTime() / 1000));


                //数据
                JSONObject jsonObj = new JSONObject(item.data);
                // If item.data, the JSON text from Converters.toLogItem, was malformed, the
                // constructor above has already thrown, and the catch drops the whole group
                // without sending or deleting anything.
                Iterator<String> iterator = jsonObj.keys();
                // A row skipped here stays in list, so it is deleted together with the rest after
                // a successful send.
                if (iterator == null) {
                    Log.w("BSLogUploader", "can't get data json keys:" + item.data);
                    continue;
                }

                while (iterator.hasNext()) {
                    String jsonKey = iterator.next();
                    // getString turns non-string values such as numbers into their text form, so
                    // every content value is sent as a string.
                    String jsonVal = jsonObj.getString(jsonKey);
                    entry.putContent(jsonKey, jsonVal);
                }

                logGroup.addLog(entry);
            }
            // In mode 1 rows are deleted only after putLogs returns without throwing.
            if (uploadMode == 1) {
                client.putLogs(logGroup, logStore);
                LogManager.getInstance().getDatabase().getLogItemDao().deleteLogs(list);
                BSLogger.info("BSLogUploader", "upload and delete store:" + logStore + " userid:" + userId + " count:" + list.size());
            } else if (uploadMode == 2) {
                PostLogRequest request = new PostLogRequest(project, logStore, logGroup);
                // The counter rises before the call so the send already counts as pending if the
                // callback fires at once; sendStarted lets the catch undo it.
                pendingSends.incrementAndGet();
                sendStarted = true;
                client.asyncPutLogs(request, new AsyncCallback<PostLogRequest, PostLogResult>() {
                    @Override
                    public void onSuccess(PostLogRequest request, PostLogResult result) {
                        try {
                            if (list == null || list.isEmpty()) {
                                BSLogger.error("BSLogUploader", "asyncPostLog success,but can't get request data list");
                                return;
                            }
                            LogManager.getInstance().getDatabase().getLogItemDao().deleteLogs(list);
                            BSLogger.info("BSLogUploader", "upload and delete store:" + request.logStore + " userid:" + userId + " count:" + list.size());
                        } finally {
                            // The finally lowers the counter even when the delete throws, so later
                            // passes are not blocked for good.
                            pendingSends.decrementAndGet();
                        }
                    }

                    @Override
                    public void onFailure(PostLogRequest request, LogException exception) {
                        // Failed rows stay in the database and are read again by a later pass.
                        pendingSends.decrementAndGet();
                        BSLogger.error("BSLogUploader", "asyncPostLog fail store:" + request.logStore + " userid:" + userId + " count:" + list.size());
                    }
                });
            } else {
                BSLogger.warn("BSLogUploader", "uploadList error,unknow upload mode");
            }
        } catch (Exception e) {
            // The increment is undone only if this call made one; an exception while building the
            // group leaves the counter untouched.
            if (sendStarted) {
                pendingSends.decrementAndGet();
            }
            BSLogger.error("BSLogUploader", "upload to alilog error", e);
        }
    }

    private void uploadStoredLogs() {
        // Skipping the pass while any send is pending keeps the same rows from being read and sent
        // twice.
        if (pendingSends.get() > 0) {
            BSLogger.debug("BSLogUploader", "previous upload still pending");
            return;
        }
        // At most 1000 rows per pass; any others wait for later passes.
        List<LogItem> logItemList = LogManager.getInstance().getDatabase().getLogItemDao().getFirstLogs(1000);
        if (logItemList != null && !logItemList.isEmpty()) {
            BSLogger.debug("BSLogUploader", "uploadOnce load list size:" + logItemList.size());
        } else {
            BSLogger.debug("BSLogUploader", "no data list");
            return;
        }

        // Keyed store, then userId, then rows. HashMap accepts null keys, so rows with a null
        // store or user id still form their own group.
        HashMap<String, HashMap<String, ArrayList<LogItem>>> groupHashMap = new HashMap<String, HashMap<String, ArrayList<LogItem>>>();
        for (LogItem item : logItemList) {
            try {
                HashMap<String, ArrayList<LogItem>> storeGroup;
                if (groupHashMap.containsKey(item.store)) {
                    storeGroup = groupHashMap.get(item.store);
                } else {
                    storeGroup = new HashMap<String, ArrayList<LogItem>>();
                    groupHashMap.put(item.store, storeGroup);
                }
                ArrayList<LogItem> userGroupList;
                if (storeGroup.containsKey(item.userId)) {
                    userGroupList = storeGroup.get(item.userId);
                } else {
                    userGroupList = new ArrayList<>();
                    storeGroup.put(item.userId, userGroupList);
                }
                userGroupList.add(item);
            } catch (Exception e) {
                BSLogger.error("BSLogUploader", "trans data error", e);
            }
        }
        if (groupHashMap.size() == 0) {
            BSLogger.error("BSLogUploader", "empty groupHashMap");
            return;
        }

        Set<String> storeSet = groupHashMap.keySet();
        // Each store and user pair is a separate send. For example, 3 rows for store A and user u1
        // plus 2 rows for store A and user u2 give two sends, of 3 and 2 rows. The row's own store
        // is passed, not the logStore field.
        for (String store : storeSet) {
            Set<String> userIdSet = groupHashMap.get(store).keySet();
            for (String userId : userIdSet) {
                ArrayList<LogItem> userRecordList = groupHashMap.get(store).get(userId);
                uploadList(store, userId, userRecordList);
            }
        }
    }

    /**
     * Always selects async mode 2.
     */
    void setTarget(String project, String logStore) {
        this.project = project;
        this.uploadMode = 2;
        this.logStore = logStore;
    }

    /**
     * In mode 2, when a refresh is needed the pass runs inside the provider's success callback; on
     * error nothing is uploaded and the rows stay stored.
     */
    void upload() {
        if (uploadMode == 1) {
            uploadStoredLogs();
        } else if (uploadMode == 2) {
            StsCredentials credentials = LogManager.getInstance().getCredentials();
            // Credentials are refreshed when none are cached or outTime reports them expired;
            // otherwise the cached ones are reused.
            if (credentials == null || credentials.outTime()) {
                BSLogger.info("BSLogUploader", "credentials not outTime,try request new one");
                LogManager.getInstance().requestCredentials(new CredentialsCallback() {
                    @Override
                    public void onError(String message) {
                        BSLogger.warn("BSLogUploader", "requestNewStsCredentials fail,abort upload. msg:" + message);
                    }

                    @Override
                    public void onSuccess(StsCredentials credentials) {
                        BSLogger.info("BSLogUploader", "request new credentials success");
                        initClient(credentials);
                        uploadStoredLogs();
                    }
                });
            } else {
                initClient(credentials);
                uploadStoredLogs();
            }
        } else {
            BSLogger.warn("BSLogUploader", "unknow upload mode");
        }
    }
}
