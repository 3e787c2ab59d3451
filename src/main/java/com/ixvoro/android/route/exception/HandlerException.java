package com.ixvoro.android.route.exception;

/**
 * Thrown by the router; the message says what went wrong.
 */
public class HandlerException extends RuntimeException {
    public HandlerException(String message) {
        super(message);
    }
}
