/*
 * Shared OkHttp wrapper that posts JSON to the push service and routes the outcome to an
 * ApiCallback. Each request is built from the data object serialized by Gson, plus headers
 * carrying the serviceId and a signature, both taken from BPushManager's config, so the manager
 * must be initialized first. Calls run asynchronously. Network failures, empty bodies and non-2xx
 * replies become numbered errors, while a 2xx body is handed to the callback for parsing, and
 * every result is posted to the main thread.
 */
package com.ixvoro.android.bpush.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvoro.android.bpush.BPushManager;
import com.ixvoro.android.bpush.PushConfig;
import com.ixvoro.android.bpush.util.DeviceInfo;
import com.ixvoro.android.bpush.util.JsonUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ApiClient {

    private static final String TAG = "end4";
    private static volatile ApiClient instance;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient client;
    /**
     * Bound to the main looper so runnables posted from OkHttp's worker threads run on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 设置超时时间
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);


        // 生成客户端
        client = builder.build();
    }

    /**
     * 构建HTTP请求头
     *
     * @return HTTP请求头
     */
    private Headers buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        // getConfig returns null before init, which would make this line throw.
        headers.put("serviceId", BPushManager.getInstance().getConfig().serviceId);
        headers.put("sign", buildSign());

        Log.d(TAG, "Headers:" + JsonUtils.toJson(headers));
        return Headers.of(headers);
    }

    /**
     * 构建请求
     *
     * @param dataObject 数据对象
     * @return Request
     */
    private Request buildRequest(String url, Object dataObject) {
        return new Request.Builder()
                .url(url)
                .headers(buildHeaders())
                .post(buildRequestBody(dataObject))
                .build();
    }

    /**
     * 构建请求体
     *
     * @param dataObject 数据对象
     * @return RequestBody
     */
    private RequestBody buildRequestBody(Object dataObject) {
        String json = JsonUtils.toJson(dataObject);
        Log.d(TAG, "RequestBody:" + json);
        return RequestBody.create(JSON_MEDIA_TYPE, json);
    }

    /**
     * 生成安全套接字工厂
     */
    private static SSLSocketFactory createSslSocketFactory(TrustManager trustManager) {
        // Stays null when the SSL context can't be created or initialized, so a caller gets null
        // rather than an exception.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    // 单例模式
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 构建请求签名
     *
     * @return 签名
     */
    private String buildSign() {
        PushConfig pushConfig = BPushManager.getInstance().getConfig();
        // The signed string is only serviceId followed by a fixed suffix, and no request data goes
        // into it; serviceId "s1" signs "s1" plus that suffix.
        String signStr = pushConfig.serviceId + "SIGN_SALT_PLACEHOLDER";
        return DeviceInfo.digest(signStr);
    }

    /**
     * 主线程执行
     */
    void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 发送异步请求
     *
     * @param url      请求路径
     * @param o        数据对象
     * @param callback 请求回调
     */
    void sendRequest(String url, Object o, final ApiCallback callback) {
        // Headers and body are built on the calling thread; only the network exchange and response
        // handling run on OkHttp's thread.
        Request request = buildRequest(url, o);
        Call c = client.newCall(request);
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Log.e(TAG, ex.getMessage(), ex);
                // Delivered on the main thread; 999990 marks a network failure.
                callback.postError(ex.getMessage(), 999990);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, response.toString());
                // isSuccessful covers codes 200 to 299; anything else, such as 404, reaches the
                // caller with the HTTP message and that status code.
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        Log.w(TAG, "responseBody is null");
                        callback.postError("responseBody is null", 999991);
                        return;
                    }
                    // string() reads the whole body into memory and closes it, so the body can't
                    // be read again afterwards.
                    String json = responseBody.string();
                    Log.d(TAG, "ResponseBody:" + json);
                    // parse response json and dispatch on main thread
                    callback.parseResponse(json);


                } else {
                    Log.w(TAG, "request failure:" + response.message());
                    // Releases the connection, since this branch never reads the body.
                    response.close();
                    callback.postError(response.message(), response.code());
                }
            }
        });


    }


}
