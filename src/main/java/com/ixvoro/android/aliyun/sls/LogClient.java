/*
 * Sends a LogGroup to a log store as a UTF-8 JSON POST through OkHttp. putLogs does this on the
 * calling thread, and asyncPutLogs does it on the HTTP client's dispatcher executor; both go
 * through postLogs. postLogs builds one request and sends it again after failures, stopping early
 * on an answer below 500 or on interruption. Timeouts are fixed when the client is built, while
 * the retry count and delay are read from the ClientConfig on every post.
 */
package com.ixvoro.android.aliyun.sls;

import com.ixvoro.android.aliyun.sls.core.callback.AsyncCallback;
import com.ixvoro.android.aliyun.sls.core.handler.AbstractResponseHandler;
import com.ixvoro.android.aliyun.sls.core.implement.StaticCredentials;
import com.ixvoro.android.aliyun.sls.log.LogGroup;
import com.ixvoro.android.aliyun.sls.request.PostLogRequest;
import com.ixvoro.android.aliyun.sls.result.PostLogResult;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts LogGroups as JSON to the log service, at https://&lt;project&gt;.&lt;endpoint&gt;/logstores/&lt;store&gt;.
 * An answer outside 2xx or a connection failure is a LogException; both are tried again up to
 * maxRetryTimes, retryDelay seconds apart.
 */
public class LogClient {

    static final String ENDPOINT = "log.logistics.example";

    private static final MediaType JSON = MediaType.parse("application/json");

    /**
     * Clients share one connection pool and dispatcher; each LogClient only sets its own timeouts.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private final String project;
    private final StaticCredentials credentials;
    private final ClientConfig config;
    private final OkHttpClient httpClient;

    public LogClient(String project, StaticCredentials credentials, ClientConfig config) {
        this.project = project;
        this.credentials = credentials;
        this.config = config;
        // sendTimeout limits both writing the request body and reading the answer; connectTimeout
        // only limits opening the connection.
        this.httpClient = BASE_CLIENT.newBuilder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.sendTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.sendTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public PostLogResult putLogs(LogGroup logGroup, String logStore) throws LogException {
        // Blocks for the whole retry loop. With the defaults that is up to three posts, each
        // bounded by the timeouts, plus 4 s of sleeping between them.
        return postLogs(new PostLogRequest(project, logStore, logGroup));
    }

    /**
     * Posts on the client's dispatcher thread and reports there.
     */
    public void asyncPutLogs(final PostLogRequest request, final AsyncCallback<PostLogRequest, PostLogResult> callback) {
        httpClient.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                PostLogResult result;
                try {
                    result = postLogs(request);
                } catch (LogException e) {
                    // With a null callback the post still runs, but its outcome, including any
                    // LogException, is dropped.
                    if (callback != null) {
                        callback.onFailure(request, e);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
            }
        });
    }

    private PostLogResult postLogs(PostLogRequest request) throws LogException {
        // The JSON is encoded once, so x-log-bodyrawsize below is the exact byte count of the body
        // sent.
        byte[] body = request.logGroup.toJsonString().getBytes(Charset.forName("UTF-8"));
        String url = "https://" + request.project + "." + ENDPOINT + "/logstores/" + request.logStore;
        Request.Builder builder = new Request.Builder()
                .url(url)
                .header("x-log-apiversion", "0.6.0")
                .header("x-log-bodyrawsize", String.valueOf(body.length))
                .post(RequestBody.create(JSON, body));
        // Only the security token is sent here, and only when it is non-empty; the access key id
        // and secret are not used by this method.
        if (credentials != null && credentials.securityToken != null && !credentials.securityToken.isEmpty()) {
            builder.header("x-acs-security-token", credentials.securityToken);
        }
        // One Request object is built and reused for every attempt; its byte-array body can be
        // sent again.
        Request httpRequest = builder.build();

        LogException failure = null;
        // Example: maxRetryTimes 2 gives attempts 0, 1 and 2, so three posts. A negative value is
        // clamped to 0, which gives one post and no retry.
        for (int attempt = 0; attempt <= Math.max(0, config.maxRetryTimes); attempt++) {
            if (attempt > 0) {
                try {
                    // Example: retryDelay 2 sleeps 2000 ms before attempts 1 and 2. There is no
                    // sleep before the first attempt.
                    Thread.sleep(config.retryDelay * 1000L);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller and ends the loop, so the failure
                    // from the previous attempt is thrown.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            Response response;
            try {
                response = httpClient.newCall(httpRequest).execute();
            } catch (IOException e) {
                // Connection errors and timeouts are recorded and retried; the last one recorded
                // is the one thrown.
                failure = new LogException("post to " + url + " failed: " + e.getMessage(), e);
                continue;
            }
            if (!response.isSuccessful()) {
                String text = "";
                try {
                    // An unreadable body leaves the message text empty. The finally block closes
                    // the response either way, so its connection is released before any retry.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException ignored) {
                } finally {
                    response.close();
                }
                failure = new LogException("post to " + url + " answered " + response.code() + ": " + text);
                if (response.code() < 500) {
                    // The request itself is refused: sending it again gives the same answer.
                    break;
                }
                // A 5xx answer is treated as a server-side failure and tried again.
                continue;
            }
            try {
                // parseBody returns the result it is handed unchanged, so the PostLogResult holds
                // only what parse itself fills in.
                return new AbstractResponseHandler<PostLogResult>() {
                    @Override
                    public PostLogResult parseBody(Response response, PostLogResult result) {
                        return result;
                    }
                }.parse(response);
            } catch (IOException e) {
                // This is not retried because the server has already answered 2xx; posting again
                // could store the logs twice.
                throw new LogException("can't read the answer of " + url, e);
            }
        }
        // failure is never null here, because the loop runs at least once and every pass that
        // neither returns nor throws sets it.
        throw failure;
    }
}
