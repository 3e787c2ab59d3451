/*
 * Callbacks a presenter uses to give the activity either the loaded dispatch list or an error
 * message.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchlist;

import com.ixvoro.android.transportboss.model.response.ClerkListResModel;

public interface DispatchListView {
    void showDispatchList(ClerkListResModel clerkListResModel);
    void showError(String s);
}
