/*
 * Contract for fetching one page of sign details for a request, plus the lifecycle hook from
 * LifecycleListener.
 */
package com.ixvoro.android.transportboss.view.first.sign.list;

import com.ixvoro.android.transportboss.model.request.SignNumDetailListReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface SignNumDetailPresenter extends LifecycleListener {

    void fetchDetails(SignNumDetailListReqModel request);
}
