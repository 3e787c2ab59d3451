package com.ixvoro.android.aliyun.sls.core;

import java.util.Map;

/**
 * What the log service answered to one request: status, request id and headers.
 */
public class Result {

    private int statusCode;
    private String requestId;
    private Map<String, String> headers;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
