package com.ixvoro.android.aliyun.sls.core.callback;

import com.ixvoro.android.aliyun.sls.LogException;

/**
 * Outcome of an asynchronous request, called on a background thread.
 */
public interface AsyncCallback<Req, Res> {

    void onSuccess(Req request, Res result);

    void onFailure(Req request, LogException exception);
}
