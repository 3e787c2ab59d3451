/*
 * Contract the dispatch detail screen calls to load one dispatcher's monthly send detail;
 * lifecycle hooks come from LifecycleListener.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchdetail;

import com.ixvoro.android.transportboss.model.request.ClerkSendModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface DispatchDetailPresenter extends LifecycleListener {
    void loadSendDetail(ClerkSendModel model);
}
