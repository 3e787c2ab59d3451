/*
 * Loads a customer output trend for a request, and is told through LifecycleListener when its
 * owner goes away.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.trend;

import com.ixvoro.android.transportboss.model.request.CustomerOutTrendReqModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

interface TrendPresenter extends LifecycleListener {
    void loadTrend(CustomerOutTrendReqModel request);
}
