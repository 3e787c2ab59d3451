/*
 * Callbacks the courier detail presenter uses to hand back a profile or an error message.
 */
package com.ixvoro.android.transportboss.view.courier.courierdetail;

import com.ixvoro.android.transportboss.model.response.ClerkDetailResModel;

public interface CourierDetailView {
    void showError(String errorMessage);
    void showDetail(ClerkDetailResModel model);
}
