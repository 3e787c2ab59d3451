/*
 * Callbacks the presenter uses to deliver a loaded trend or an error message to the screen.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.trend;

import com.ixvoro.android.transportboss.model.response.CustomerOutTrendResModel;

public interface TrendView {
    void showTrend(CustomerOutTrendResModel model);

    void showError(String errorMessage);
}
