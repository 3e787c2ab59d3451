package com.ixvoro.android.route.exception;

/**
 * Thrown by the router; the message says what went wrong.
 */
public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String message) {
        super(message);
    }
}
