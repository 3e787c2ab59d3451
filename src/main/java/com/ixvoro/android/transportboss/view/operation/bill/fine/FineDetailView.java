/*
 * Callbacks the presenter uses to hand a page of fines or an error message to the screen.
 */
package com.ixvoro.android.transportboss.view.operation.bill.fine;

import com.ixvoro.android.transportboss.model.response.FineListResModel;

public interface FineDetailView {
    void showError(String message);
    void showFines(FineListResModel fineList);
}
