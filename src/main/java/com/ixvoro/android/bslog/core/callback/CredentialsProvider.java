/*
 * Starts a credentials fetch and reports the result to the given callback instead of returning it.
 */
package com.ixvoro.android.bslog.core.callback;

public interface CredentialsProvider {
    void fetch(CredentialsCallback callback);
}
