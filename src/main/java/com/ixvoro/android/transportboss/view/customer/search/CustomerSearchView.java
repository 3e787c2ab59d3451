/*
 * Callback contract for the search screen: the full fetched list, local search results, or an
 * error message.
 */
package com.ixvoro.android.transportboss.view.customer.search;

import com.ixvoro.android.transportboss.model.response.CustomerItemResModel;

import java.util.List;

public interface CustomerSearchView {
    void showCustomers(List<CustomerItemResModel> customers);

    void showLocalCustomers(List<CustomerItemResModel> customer);

    void showError(String message);
}
