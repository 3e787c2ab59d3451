/*
 * Runs the second step of a password reset: the user picks one of the accounts linked to the
 * verified phone, enters a new password twice, and submits. The JSON pack from
 * ForgetPasswordActivity supplies the SMS code and the account list. The presenter sends the
 * request and reports back through the PasswordSetView callbacks, which show toasts and close the
 * screen on success.
 */
package com.ixvoro.android.transportboss.view.password.setPassword;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.ui.OptionListDialog;
import com.ixvoro.android.transportboss.model.request.ChangePasswordModel;
import com.ixvoro.android.transportboss.model.user.ResetPasswordPack;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.util.JsonUtils;

import java.util.List;

import lib.security.rsa.util.RsaUtil;

public class PasswordSetActivity extends BaseActivity implements PasswordSetView {
    PasswordSetPresenter passwordPresenter;
    /**
     * Decoded from the KEY_DATA extra in initData. Both the account picker and the submit handler
     * read it.
     */
    private ResetPasswordPack resetPack;

    Toolbar toolbar;

    EditText newPasswordEdit;

    EditText confirmPasswordEdit;

    TextView submitButton;

    EditText accountEdit;

    /**
     * Opens the picker when the account field gains focus. The click handler covers taps while the
     * field already has focus, when no focus change fires.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focused) {
            if (view.getId() == accountEdit.getId() && focused) {
                showAccountPicker();
            }
        }
    };

    /**
     * Shared by both password fields. Submit only looks enabled when both fields are non-empty
     * after trimming, and the two text colours follow that state.
     */
    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())
                    || TextUtils.isEmpty(confirmPasswordEdit.getText().toString().trim())) {
                submitButton.setSelected(false);
                submitButton.setTextColor(Color.parseColor("#9c9c9c"));
            } else {
                submitButton.setSelected(true);
                submitButton.setTextColor(Color.parseColor("#84c4bc"));
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Checks run in order: new password empty, confirmation empty, then mismatch
                // between the trimmed values. Each failure shows its own toast and stops the
                // submit.
                case R.id.tv_submit:
                    String newPassword = newPasswordEdit.getText().toString().trim();
                    String confirmPassword = confirmPasswordEdit.getText().toString().trim();

                    if (ConvertUtils.isEmpty(newPassword)) {
                        AppUtils.showToast("请输入新密码");
                        return;
                    }

                    if (ConvertUtils.isEmpty(confirmPassword)) {
                        AppUtils.showToast("请再次输入新密码");
                        return;
                    }

                    if (!newPassword.equals(confirmPassword)) {
                        AppUtils.showToast("两次输入的密码不一致");
                        return;
                    }

                    // The password is RSA-encrypted with the embedded public key before it goes
                    // into the request. The account name is sent as typed, and udf1 carries the
                    // SMS code checked on the previous screen.
                    ChangePasswordModel model = new ChangePasswordModel();
                    // 新密码用util加密
                    model.password = RsaUtil.encrypt(newPasswordEdit.getText().toString().trim(),
                            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC855XltNFb9LA8ybFE6CJYxmXDBFBsCI+R/q6v5QZax5SIH3PTzY4dGrICDvuqC+k29N9U3gqHKUzBFfct2Zwxymv1Ms/Pr+EsLH/IyYGvSkfuZsZlrF+LcwVhSVgpsbSKi8Mpr2e0b+GQx1nIEzzPo3m2gptZP164+z+ZzZixwwIDAQAB");
                    model.userName = accountEdit.getText().toString().trim();
                    model.udf1 = resetPack.code;
                    // The result comes back through onSuccess or onFailure.
                    passwordPresenter.submitPassword(model);
                    break;

                case R.id.et_account:
                    showAccountPicker();
                    break;

                default:
                    break;
            }
        }
    };

    private void bindListeners() {
        passwordPresenter = new PasswordSetPresenterImpl(this);
        submitButton.setOnClickListener(clickListener);
        newPasswordEdit.addTextChangedListener(passwordTextWatcher);
        confirmPasswordEdit.addTextChangedListener(passwordTextWatcher);
        accountEdit.setOnClickListener(clickListener);
        accountEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * The names array is built in the same order as userOptions, so the index the dialog returns
     * picks the matching user. This relies on resetPack having been set by initData.
     */
    private void showAccountPicker() {
        List<UserModel> options = resetPack.userOptions;
        int size = options.size();
        String[] users = new String[size];
        for (int i = 0; i < size; i++) {
            users[i] = options.get(i).userName;
        }

        new OptionListDialog().buildDialog(this, "关联用户", users, new OptionListDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index) {
                accountEdit.setText(options.get(index).userName);
                // 选完之后跳转到新密码EdiText，实现连贯操作
                newPasswordEdit.requestFocus();
            }
        }).show();
    }

    /**
     * The KEY_DATA key must match the one initData reads, and data is the JSON of a
     * ResetPasswordPack.
     */
    public static void launch(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", data);
        BestRoute.build("/password/passwordSetActivity").withExtras(bundle).navigate();
    }

    /**
     * The server's message is ignored. A fixed toast is shown and the screen closes.
     */
    @Override
    public void onSuccess(String message) {
        AppUtils.showToast("密码修改成功！请使用新的密码登录");
        finish();
    }

    /**
     * A null bundle leaves resetPack unset.
     */
    @Override
    public void initData(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        resetPack = JsonUtils.fromJson(bundle.getString("KEY_DATA"), ResetPasswordPack.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before bindListeners, which attaches listeners to them and creates
        // the presenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_set);
        toolbar = (Toolbar) findViewById(R.id.tb_password_set);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
        accountEdit = (EditText) findViewById(R.id.et_account);
        submitButton = (TextView) findViewById(R.id.tv_submit);

        toolbar.setTitle("设置新密码");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bindListeners();
    }

    @Override
    public void onDestroy() {
        // Lets the presenter drop any request still in flight, so its callbacks do not reach this
        // destroyed screen.
        super.onDestroy();
        if (passwordPresenter != null) {
            passwordPresenter.onDestroy();
        }
    }

    /**
     * Shows a generic failure toast followed by the specific message.
     */
    @Override
    public void onFailure(String message) {
        AppUtils.showToast("密码修改失败！");
        AppUtils.showToast(message);
    }
}
