package com.ixvoro.android.transportboss.view.customer.out;

import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;

/**
 * Callbacks the presenter uses to deliver a customer output query's result or error.
 */
public interface CustomerOutView {
    void showError(String message);
    void showData(CustomerOutResModel resModel);
}
