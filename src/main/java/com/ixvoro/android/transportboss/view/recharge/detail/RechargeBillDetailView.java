/*
 * Callbacks through which the detail presenter hands back either the loaded bill or an error text.
 */
package com.ixvoro.android.transportboss.view.recharge.detail;

import com.ixvoro.android.transportboss.model.response.RechargeBillDetailResModel;

public interface RechargeBillDetailView {
    void showDetail(RechargeBillDetailResModel chargeBill);
    void showError(String msg);
}
