/*
 * Contract for turning an OkHttp response into a typed Result, failing with IOException.
 */
package com.ixvoro.android.aliyun.sls.core.handler;

import com.ixvoro.android.aliyun.sls.core.Result;

import java.io.IOException;

import okhttp3.Response;

public interface ResponseHandler <T extends Result> {

    public T parse(Response response) throws IOException;
}
