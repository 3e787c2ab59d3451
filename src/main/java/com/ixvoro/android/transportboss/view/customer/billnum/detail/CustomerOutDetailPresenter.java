/*
 * Loads order details for the detail screen; onDestroy comes from LifecycleListener and runs from
 * the fragment's onDestroyView.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.detail;

import com.ixvoro.android.transportboss.model.request.CustomerOutDetailReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface CustomerOutDetailPresenter extends LifecycleListener {

    void queryDetail(CustomerOutDetailReqModel requestModel);

}
