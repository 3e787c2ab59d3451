/*
 * Callbacks the presenter uses to hand a query's result or error message to the screen.
 */
package com.ixvoro.android.transportboss.view.customer.billnum.detail;

import com.ixvoro.android.transportboss.model.response.CustomerOutDetailResModel;

public interface CustomerOutDetailView {

    void showError(String msg);

    void showDetail(CustomerOutDetailResModel responseModel);

}
