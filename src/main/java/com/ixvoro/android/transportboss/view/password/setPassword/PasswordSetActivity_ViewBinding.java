/*
 * Connects the toolbar, the two new-password inputs and the confirm text view of the set-password
 * screen to the activity's fields, then releases them on unbind. Lookups happen eagerly in the
 * constructor, so a layout missing any of these ids fails binding at once instead of leaving a
 * null field.
 */
package com.ixvoro.android.transportboss.view.password.setPassword;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class PasswordSetActivity_ViewBinding implements Unbinder {
    private PasswordSetActivity target;

    public PasswordSetActivity_ViewBinding(PasswordSetActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_set_password_app_toolbar, "field 'toolbar'", Toolbar.class);
        target.newPasswordEdit = Utils.findRequiredViewAsType(source, R.id.activity_set_password_new, "field 'newPasswordEdit'", EditText.class);
        target.againPasswordEdit = Utils.findRequiredViewAsType(source, R.id.activity_set_password_again, "field 'againPasswordEdit'", EditText.class);
        target.sureTV = Utils.findRequiredViewAsType(source, R.id.activity_set_password_sure, "field 'sureTV'", TextView.class);
    }

    @Override
    public void unbind() {
        PasswordSetActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.newPasswordEdit = null;
        target.againPasswordEdit = null;
        target.sureTV = null;
    }
}
