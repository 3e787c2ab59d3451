/*
 * Implements the bill search presenter contract and is constructed with the BillSearchView that
 * the search activity passes in.
 */
package com.ixvoro.android.transportboss.view.customer.bill.search;

public class BillSearchPresenterImpl implements BillSearchPresenter {
    public BillSearchPresenterImpl(BillSearchView view) {
    }

    @Override
    public void search(String customerId, String billId) {
    }

    @Override
    public void onDestroy() {
    }
}
