/*
 * Loading contract the arrival screen calls; through LifecycleListener it also gets onDestroy,
 * forwarded from the activity's own onDestroy.
 */
package com.ixvoro.android.transportboss.view.operation.arrive;

import com.ixvoro.android.transportboss.model.request.ShipmentsDataReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface ArrivePresenter extends LifecycleListener {

    /**
     * 获取到件量数据
     *
     * @param model 请求参数
     */
    void fetchArrival(ShipmentsDataReqModel model);

}
