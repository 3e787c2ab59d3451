package com.ixvoro.android.transportboss.view.customer.sub30;

import com.ixvoro.android.transportboss.view.base.LifecycleListener;

/**
 * fetchCustomers loads from the server; searchCustomers searches local data.
 */
public interface CustomerSearchPresenter extends LifecycleListener {

    void searchCustomers(String text);

    void fetchCustomers();
}
