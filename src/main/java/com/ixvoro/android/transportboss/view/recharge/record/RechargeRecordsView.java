/*
 * Callbacks through which the records presenter hands the screen either a successful response,
 * with its item list and udf1, or an error text.
 */
package com.ixvoro.android.transportboss.view.recharge.record;

import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.RechargeRecordItemResModel;

public interface RechargeRecordsView {
    void showRecords(BaseResModel<RechargeRecordItemResModel> res);
    void showError(String error);
}
