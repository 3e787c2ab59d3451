/*
 * Finds the login screen's input fields, login button, error label, server chooser icon and
 * forgot-password label in the inflated view and assigns them to the fields of LoginActivity. Each
 * lookup is required and typed, so a missing id or a view of another class stops binding with an
 * exception that names the field. unbind clears all seven references and may run once per binding.
 */
package com.ixvoro.android.transportboss.view.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvoro.android.transportboss.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.siteNumEdit = Utils.findRequiredViewAsType(source, R.id.activity_login_siteNumEdit, "field 'siteNumEdit'", EditText.class);
    target.userNameEdit = Utils.findRequiredViewAsType(source, R.id.activity_login_userNameEdit, "field 'userNameEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.activity_login_pwdEdit, "field 'pwdEdit'", EditText.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.activity_login_loginBtn, "field 'loginBtn'", Button.class);
    target.errMsgTv = Utils.findRequiredViewAsType(source, R.id.activity_login_errMsgTv, "field 'errMsgTv'", TextView.class);
    target.ivChooseServer = Utils.findRequiredViewAsType(source, R.id.activity_login_ivChooseServer, "field 'ivChooseServer'", ImageView.class);
    // Unlike the other ids here, this one is not the field name after the activity_login prefix;
    // it ends in forget.
    target.forgetTv = Utils.findRequiredViewAsType(source, R.id.activity_login_forget, "field 'forgetTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siteNumEdit = null;
    target.userNameEdit = null;
    target.pwdEdit = null;
    target.loginBtn = null;
    target.errMsgTv = null;
    target.ivChooseServer = null;
    target.forgetTv = null;
  }
}
