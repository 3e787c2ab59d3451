package com.ixvoro.android.transportboss.view.customer.billnum.list.contract;

import com.ixvoro.android.transportboss.model.request.CustomerOutDetailReqModel;

/**
 * Loads a page of one customer's waybills, or the waybill with a given code; detach releases the
 * view.
 */
public interface CustomerOutputListPresenter {
    void requestDetail(CustomerOutDetailReqModel request);

    void detach();
}
