/*
 * Contract the detail screen uses to ask for one customer's details; onDestroy comes from
 * LifecycleListener.
 */
package com.ixvoro.android.transportboss.view.customer.list.detail;

import com.ixvoro.android.transportboss.model.request.CustomerDetailReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface CustomerDetailPresenter extends LifecycleListener {

    public void requestDetail(CustomerDetailReqModel reqModel);
}
