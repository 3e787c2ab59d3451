/*
 * Presenter contract for the site pie screen: one data request plus lifecycle callbacks.
 */
package com.ixvoro.android.transportboss.view.operation.second.pie;

import com.ixvoro.android.transportboss.model.request.SecondReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface SecondSitePiePresenter extends LifecycleListener {
    void requestData(SecondReqModel requestModel);
}
