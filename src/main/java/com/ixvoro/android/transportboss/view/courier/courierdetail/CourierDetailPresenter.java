/*
 * Contract the courier detail screen calls to load a clerk's profile; lifecycle hooks come from
 * LifecycleListener.
 */
package com.ixvoro.android.transportboss.view.courier.courierdetail;

import com.ixvoro.android.transportboss.model.request.CustomerDetailReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface CourierDetailPresenter extends LifecycleListener{
    void loadClerkDetail(CustomerDetailReqModel model);
}
