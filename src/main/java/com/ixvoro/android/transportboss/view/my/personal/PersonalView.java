/*
 * Callbacks the presenter uses to deliver the loaded profile or an error.
 */
package com.ixvoro.android.transportboss.view.my.personal;

import com.ixvoro.android.transportboss.model.response.PersonalResModel;

public interface PersonalView {
    void showPersonalInfo(PersonalResModel model);

    void showError(String msg);
}
