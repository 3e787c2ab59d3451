package com.ixvoro.android.transportboss.view.customer.billnum.list.contract;

import com.ixvoro.android.transportboss.model.response.CustomerOutDetailResModel;

/**
 * One customer's waybill list screen: each request ends in showDetail or showError.
 */
public interface CustomerOutputListView {
    void showDetail(CustomerOutDetailResModel resModel);

    void showError(String error);
}
