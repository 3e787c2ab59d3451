/*
 * Callbacks the presenter uses to report a password reset's outcome.
 */
package com.ixvoro.android.transportboss.view.password.setPassword;

interface PasswordSetView {
    void onSuccess(String message);
    void onFailure(String message);
}
