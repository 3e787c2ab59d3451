/*
 * Receives the outcome of an asynchronous credentials fetch: either a StsCredentials instance or
 * an error message.
 */
package com.ixvoro.android.bslog.core.callback;

import com.ixvoro.android.bslog.core.model.StsCredentials;

public interface CredentialsCallback {
    void onSuccess(StsCredentials credentials);

    void onError(String errorMessage);
}
