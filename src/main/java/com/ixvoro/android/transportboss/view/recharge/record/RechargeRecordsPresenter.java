/*
 * Contract for loading one page of recharge records from a request model; as a LifecycleListener
 * it also gets onDestroy.
 */
package com.ixvoro.android.transportboss.view.recharge.record;

import com.ixvoro.android.transportboss.model.request.RechargeRecordsReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface RechargeRecordsPresenter extends LifecycleListener{

    void loadRecords(RechargeRecordsReqModel reqModel);
}
