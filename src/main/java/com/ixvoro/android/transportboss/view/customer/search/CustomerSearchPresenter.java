/*
 * Presenter contract for local customer searches and the full server fetch.
 */
package com.ixvoro.android.transportboss.view.customer.search;

import com.ixvoro.android.transportboss.view.base.LifecycleListener;

public interface CustomerSearchPresenter extends LifecycleListener {

    void searchCustomers(String text);

    void fetchCustomers();
}
