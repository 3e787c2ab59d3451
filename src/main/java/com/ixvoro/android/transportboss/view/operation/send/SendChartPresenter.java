/*
 * Presenter contract for the shipments screen: it takes a request and, as a LifecycleListener, is
 * told when the view is destroyed.
 */
package com.ixvoro.android.transportboss.view.operation.send;

import com.ixvoro.android.transportboss.model.request.ShipmentsDataReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface SendChartPresenter extends LifecycleListener {

	void requestData(ShipmentsDataReqModel req);

}
