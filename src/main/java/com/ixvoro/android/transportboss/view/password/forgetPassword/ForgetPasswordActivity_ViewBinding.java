/*
 * Binds the password-recovery screen's five widgets into the activity's fields from a root view,
 * and clears them again on unbind. The constructor looks up each view by id and type at once, and
 * unbind nulls the same fields and may run only once per binding.
 */
package com.ixvoro.android.transportboss.view.password.forgetPassword;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity. It is set to null on unbind, which is how a second
     * call is detected.
     */
    private ForgetPasswordActivity target;

    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error ButterKnife throws when the id is missing
        // or the view has another type.
        target.verificationTv = Utils.findRequiredViewAsType(source, R.id.activity_forget_password_verification, "field 'verificationTv'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_forget_password_app_toolbar, "field 'toolbar'", Toolbar.class);
        target.getCodeTv = Utils.findRequiredViewAsType(source, R.id.activity_forget_password_getCode, "field 'getCodeTv'", TextView.class);
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.activity_forget_password_phone, "field 'phoneEdit'", EditText.class);
        target.codeEdit = Utils.findRequiredViewAsType(source, R.id.activity_forget_password_code, "field 'codeEdit'", EditText.class);
    }

    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.verificationTv = null;
        target.toolbar = null;
        target.getCodeTv = null;
        target.phoneEdit = null;
        target.codeEdit = null;
    }
}
