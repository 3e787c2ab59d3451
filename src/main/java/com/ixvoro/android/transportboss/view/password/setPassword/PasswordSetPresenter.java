/*
 * Contract for submitting a new password, with an inherited lifecycle hook the activity calls on
 * destroy.
 */
package com.ixvoro.android.transportboss.view.password.setPassword;

import com.ixvoro.android.transportboss.model.request.ChangePasswordModel;
import com.ixvoro.android.transportboss.view.base.LifecycleListener;

interface PasswordSetPresenter extends LifecycleListener {
    void submitPassword(ChangePasswordModel model);
}
