/*
 * Callbacks through which the dispatch detail presenter returns send detail or an error message.
 */
package com.ixvoro.android.transportboss.view.courier.dispatchdetail;

import com.ixvoro.android.transportboss.model.response.ClerkSendDetailResModel;

public interface DispatchDetailView {
    void showError(String errorMsg);
    void showSendDetail(ClerkSendDetailResModel detailModel);
}
