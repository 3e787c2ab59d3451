/*
 * Presenter contract for the sign chart: one data request, plus the lifecycle callbacks it takes
 * from LifecycleListener.
 */
package com.ixvoro.android.transportboss.view.operation.sign;

import com.ixvoro.android.transportboss.model.request.ShipmentsDataReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface SignChartPresenter extends LifecycleListener {

    void requestSignData(ShipmentsDataReqModel requestModel);
}
