/*
 * Callback contract the presenter uses to push a month's summary or an error message.
 */
package com.ixvoro.android.transportboss.view.customer.monthly;

import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;

public interface CustomerMonthlyView {

    void showSummary(CustomerOutResModel responseData);

    void showError(String serverMessage);
}
