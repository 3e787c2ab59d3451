/*
 * Callbacks the presenter uses to hand a response or an error message back to the screen.
 */
package com.ixvoro.android.transportboss.view.operation.second.pie;

import com.ixvoro.android.transportboss.model.response.SecondResModel;

public interface SecondSitePieView {
    void showError(String message);

    void showData(SecondResModel responseModel);
}
