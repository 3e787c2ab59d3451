package com.ixvoro.android.transportboss.mlgb.or1;

import com.ixvoro.android.transportboss.model.response.BaseResModel;

public interface ResponseCallback<T> {
    /**
     * This is called for both success and failure, so check isSuccess before using the data.
     */
    void onResult(BaseResModel<T> result);
}
