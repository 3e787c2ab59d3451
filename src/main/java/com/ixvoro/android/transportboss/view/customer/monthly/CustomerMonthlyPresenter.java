/*
 * Presenter contract for loading one month's customer summary, with lifecycle cleanup inherited.
 */
package com.ixvoro.android.transportboss.view.customer.monthly;

import com.ixvoro.android.transportboss.model.request.CustomerOutReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface CustomerMonthlyPresenter extends LifecycleListener {
    void loadSummary(CustomerOutReqModel request);
}
