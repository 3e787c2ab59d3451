package com.ixvoro.android.aliyun.sls;

/**
 * Connection settings of a LogClient: timeouts in milliseconds, and how often and how long apart
 * (in seconds) a failed post is tried again.
 */
public class ClientConfig {

    int connectTimeout = 15000;
    int sendTimeout = 15000;
    int maxRetryTimes = 2;
    int retryDelay = 2;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setSendTimeout(int sendTimeout) {
        this.sendTimeout = sendTimeout;
    }

    public void setMaxRetryTimes(int maxRetryTimes) {
        this.maxRetryTimes = maxRetryTimes;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }
}
