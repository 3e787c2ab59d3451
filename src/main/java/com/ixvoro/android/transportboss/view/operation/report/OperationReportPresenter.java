/*
 * Presenter contract for the report screens: queryReport sends a request, and LifecycleListener
 * adds the lifecycle callbacks the implementation overrides.
 */
package com.ixvoro.android.transportboss.view.operation.report;

import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface OperationReportPresenter extends LifecycleListener {

    void queryReport(CustomerOutReqModel model);

}
