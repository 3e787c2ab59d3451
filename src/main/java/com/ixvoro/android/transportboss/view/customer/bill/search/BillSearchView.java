/*
 * Type that the bill search activity implements so it can be handed to its presenter.
 */
package com.ixvoro.android.transportboss.view.customer.bill.search;

public interface BillSearchView {
}
