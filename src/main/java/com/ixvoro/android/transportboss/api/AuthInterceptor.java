/*
 * Adds identity and client headers to every request sent through ApiClient's shared OkHttpClient,
 * then forwards the request and returns the server's response as received.
 */
package com.ixvoro.android.transportboss.api;

import android.os.Build;

import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.session.PrefsStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // User headers are added only when a stored user exists; before login a request carries
        // only the client headers.
        UserModel userModel = PrefsStore.getInstance().getUserInfo();
        if(userModel != null) {
            // OkHttp throws on a null header value, so a stored user whose token is null makes the
            // request fail here.
            requestBuilder
                    .addHeader("userId",""+userModel.id)
                    .addHeader("siteId",""+userModel.ownerSiteId)
                    .addHeader("token", userModel.token);
        }

        // clientTime is read on each interception, so a request the caller repeats gets a new
        // value.
        requestBuilder
                .addHeader("clientTime",""+System.currentTimeMillis())
                .addHeader("system","android")
                .addHeader("systemCode",""+ Build.VERSION.SDK_INT)
                .addHeader("appVersion", "v2.0.4")
                .addHeader("appCode","168")
                .addHeader("packageName", "com.ixvoro.android.transportboss")
        ;
        request = requestBuilder.method(request.method(), request.body()).build();
        okhttp3.Response resp = chain.proceed(request);
        int statusCode = resp.code();
        return resp;
    }


}
