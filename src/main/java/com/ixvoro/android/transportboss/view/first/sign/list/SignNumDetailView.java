/*
 * Callbacks through which the detail presenter hands back a whole reply, including its total, or
 * an error message.
 */
package com.ixvoro.android.transportboss.view.first.sign.list;

import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.SignNumDetailItemResModel;

public interface SignNumDetailView {

    void showDetails(BaseResModel<SignNumDetailItemResModel> models);

    void showError(String errorMessage);
}
