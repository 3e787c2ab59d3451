package com.ixvoro.android.aliyun.sls;

/**
 * A post the log service did not accept: an answer outside 2xx, or a connection failure.
 */
public class LogException extends Exception {

    public LogException(String message) {
        super(message);
    }

    public LogException(String message, Throwable cause) {
        super(message, cause);
    }
}
