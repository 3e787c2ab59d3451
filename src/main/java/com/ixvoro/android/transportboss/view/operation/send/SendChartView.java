/*
 * Callbacks the presenter uses to give the shipments screen either data or an error message.
 */
package com.ixvoro.android.transportboss.view.operation.send;

import com.ixvoro.android.transportboss.model.response.ShipmentsDataResModel;

public interface SendChartView {

    void showData(ShipmentsDataResModel data);

	void showError(String errorMsg);

}
