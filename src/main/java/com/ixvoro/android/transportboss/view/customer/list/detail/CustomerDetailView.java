/*
 * Callbacks a presenter uses to give the detail screen either a message or the loaded customer.
 */
package com.ixvoro.android.transportboss.view.customer.list.detail;

import com.ixvoro.android.transportboss.model.response.CustomerDetailResModel;

public interface CustomerDetailView {

    public void showError(String msg);

    public void showDetail(CustomerDetailResModel resModel);
}
