/*
 * Callbacks the status-count presenter uses to hand a result list or an error message back to the
 * screen.
 */
package com.ixvoro.android.transportboss.view.first.sign;

import com.ixvoro.android.transportboss.model.response.SignNumStateItemResModel;

import java.util.List;

public interface SignNumStateView {

    void showError(String errorMessage);

    void showStates(List<SignNumStateItemResModel> states);
}
