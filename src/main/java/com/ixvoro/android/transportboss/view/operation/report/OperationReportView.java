/*
 * Callbacks the presenter uses to hand the screen either a loaded report or an error message.
 */
package com.ixvoro.android.transportboss.view.operation.report;

import com.ixvoro.android.transportboss.model.response.OperationDayMonthResModel;

public interface OperationReportView {

    void showError(String error);

    void showData(OperationDayMonthResModel data);

}
