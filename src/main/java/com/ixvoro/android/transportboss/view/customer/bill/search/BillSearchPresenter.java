/*
 * Presenter contract with one search call taking a customer id and a bill id, plus the lifecycle
 * callbacks it inherits.
 */
package com.ixvoro.android.transportboss.view.customer.bill.search;

import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface BillSearchPresenter extends LifecycleListener{
    /**
     * 搜索
     */
    void search(String customerId, String billId);
}
