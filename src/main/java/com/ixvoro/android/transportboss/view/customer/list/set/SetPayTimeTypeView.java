/*
 * Marker interface for the settlement-type screen; it declares no methods.
 */
package com.ixvoro.android.transportboss.view.customer.list.set;

public interface SetPayTimeTypeView {
}
