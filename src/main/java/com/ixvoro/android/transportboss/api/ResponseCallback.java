/*
 * Receives each request's outcome from BaseApi as a BaseResModel.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.response.BaseResModel;

public interface ResponseCallback<T> {
    void onResult(BaseResModel<T> result);
}
