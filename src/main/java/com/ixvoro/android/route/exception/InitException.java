package com.ixvoro.android.route.exception;

/**
 * Thrown by the router; the message says what went wrong.
 */
public class InitException extends RuntimeException {
    public InitException(String message) {
        super(message);
    }
}
