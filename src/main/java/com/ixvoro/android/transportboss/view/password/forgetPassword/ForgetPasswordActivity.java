/*
 * Runs the first step of a password reset. The user enters a phone number and an image captcha,
 * requests an SMS code, then submits the phone and code to be checked. A captcha image is fetched
 * on create and on refresh. Text watchers keep the send and next buttons' selected state in step
 * with the inputs, and sendSmsCode checks the send button's selected state before it acts. Sending
 * starts a 60-second countdown that locks the button, and a failed send ends it early. A
 * successful check passes the phone, the code and the returned user list, as JSON, to the
 * set-password screen.
 */
package com.ixvoro.android.transportboss.view.password.forgetPassword;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.ApiEnvironment;
import com.ixvoro.android.transportboss.api.AccountApi;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.request.ChangePasswordModel;
import com.ixvoro.android.transportboss.model.request.CodeReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.user.ResetPasswordPack;
import com.ixvoro.android.transportboss.util.BitmapLoader;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.password.setPassword.PasswordSetActivity;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.DeviceIdProvider;
import com.ixvoro.android.transportboss.util.JsonUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;

public class ForgetPasswordActivity extends BaseActivity {
    AccountApi accountApi;

    TextView nextButton;

    Toolbar toolbar;

    TextView getCodeButton;

    EditText phoneEdit;

    EditText codeEdit;

    EditText captchaEdit;

    ImageView captchaImage;

    ImageButton refreshCaptchaButton;

    /**
     * Created anew by each startCountDown call. onDestroy and cancelCountDown both read it and do
     * nothing while no countdown has been started yet.
     */
    private CountDownTimer countDownTimer;

    /**
     * Attached to both the phone and the captcha fields, so editing either one re-checks whether
     * an SMS code may be requested. Both fields must be non-empty and the trimmed phone must pass
     * ConvertUtils.isPhoneNumber.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(phoneEdit.getText()) && !TextUtils.isEmpty(captchaEdit.getText())
                    && ConvertUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                getCodeButton.setSelected(true);
            } else {
                getCodeButton.setSelected(false);
            }
        }
    };

    /**
     * Only codeEdit has this watcher, so the next button's look changes when the code changes, not
     * when only the phone is edited. The two text colours follow the selected state.
     */
    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())
                    || TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                nextButton.setSelected(false);
                nextButton.setTextColor(Color.parseColor("#9c9c9c"));
            } else {
                nextButton.setSelected(true);
                nextButton.setTextColor(Color.parseColor("#84c4bc"));
            }
        }
    };

    /**
     * One listener serves all three buttons and picks its action by view id. Ids with no case are
     * ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_code:
                    // 获取短信验证码
                    sendSmsCode();
                    break;

                case R.id.tv_next:
                    //开始重置密码流程
                    submitReset();
                    break;

                case R.id.ib_refresh_captcha:
                    loadCaptcha();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A failed load keeps the refresh button visible so the user can try again.
     */
    private void onCaptchaError(Throwable error) {
        showToast("加载验证码失败");
        refreshCaptchaButton.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the loader's result, and a null bitmap is reported the same way as a load error. In
     * both cases the refresh button is made visible so another captcha can be requested.
     */
    private void showCaptcha(Bitmap bitmap) {
        if (bitmap == null) {
            showToast("加载验证码失败");
            refreshCaptchaButton.setVisibility(View.VISIBLE);
        } else {
            captchaImage.setImageBitmap(null);
            captchaImage.setImageBitmap(bitmap);
            refreshCaptchaButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the captcha URL from the current API environment and loads it asynchronously. The
     * result goes to showCaptcha, or to onCaptchaError on failure. The same device id is sent
     * again with the SMS request in sendSmsCode.
     */
    private void loadCaptcha() {
        String deviceId = DeviceIdProvider.getDeviceId(this);
        // The yyMMddHHmmss pattern gives a twelve-digit timestamp to the second, so requests made
        // in different seconds have different URLs.
        String d = DateUtils.format(new Date(), "yyMMddHHmmss");
        String baseUrl = "";
        try {
            // Only the protocol and host are kept, so any port or path in the configured base URL
            // is dropped. On a malformed URL the exception is only printed and baseUrl keeps its
            // initial value.
            URL url = new URL(ApiEnvironment.currentBaseUrl());
            baseUrl = String.format("%s://%s", url.getProtocol(), url.getHost());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String url = String.format("%s/ltlv5-war/web/captchaImage/kaptchaForApp.jpg?deviceID=%s&type=KYZG_RESET_PASSWORD&d=%s", baseUrl, deviceId, d);
        BitmapLoader.loadBitmap(url).subscribe(bitmap -> showCaptcha(bitmap), error -> onCaptchaError(error));
    }

    // 发送短信验证码
    private void sendSmsCode() {
        // phoneTextWatcher sets the selected state and startCountDown clears it. This call
        // therefore returns silently when the inputs are invalid or a countdown is running.
        if (getCodeButton.isSelected()) {
            // 按钮倒计时
            startCountDown();
            // The countdown starts before the request is sent. If the server rejects it,
            // onCodeError ends the countdown again.
            String deviceId = DeviceIdProvider.getDeviceId(this);
            CodeReqModel codeReqModel = new CodeReqModel();
            codeReqModel.deviceId = deviceId;
            codeReqModel.imgVerifyCode = captchaEdit.getText().toString().trim();
            codeReqModel.mobile = phoneEdit.getText().toString().trim();

            // Balanced by hideWaiting in onCodeResponse, which handles both success and
            // server-side failure.
            showWaiting();
            accountApi.sendVerificationCode(
                    codeReqModel,
                    baseResModel -> onCodeResponse(baseResModel)
            );
        }
    }

    /**
     * Reveals the code field, which bindListeners hides, once a code has been sent. The body
     * argument is not used.
     */
    public void onCodeSent(String body) {
        showToast("发送成功");
        codeEdit.setVisibility(View.VISIBLE);
    }

    /**
     * On failure, onCodeError shows the server message and ends the countdown. On success,
     * responseData is cast to String and passed on.
     */
    private void onCodeResponse(BaseResModel response) {
        hideWaiting();
        if (!response.isSuccess) {
            onCodeError(response.serverMessage);
        } else {
            onCodeSent((String) response.responseData);
        }
    }

    /**
     * Locks the send button for 60000 ms and updates its label every 1000 ms. For example, a tick
     * with 45300 ms left shows 45 seconds, because integer division truncates. setClickable(false)
     * blocks taps even if phoneTextWatcher marks the button selected again during the countdown.
     */
    synchronized private void startCountDown() {
        getCodeButton.setSelected(false);
        getCodeButton.setClickable(false);
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText((millisUntilFinished / 1000) + " 秒后重新发送");
            }

            @Override
            public void onFinish() {
                // Cancelling stops the timer, which matters when cancelCountDown calls onFinish
                // directly while ticks are still pending. Afterwards the button is selected and
                // clickable again with its original label.
                countDownTimer.cancel();
                getCodeButton.setSelected(true);
                getCodeButton.setClickable(true);
                getCodeButton.setText("发送短信验证码");
            }
        };
        countDownTimer.start();
    }


    /**
     * Ends the countdown early so the user can retry at once, then shows the server's message.
     */
    public void onCodeError(String body) {
        cancelCountDown();
        showToast(body);
    }

    /**
     * Opens this screen through its BestRoute path. No extras are passed because the screen needs
     * none.
     */
    public static void open() {
        BestRoute.build("/password/forgetPasswordActivity").navigate();
    }

    /**
     * Checks run in order: phone present, phone format valid, then code present. The first failure
     * shows its toast and stops. The code travels in udf1, and the reply is handled by
     * onVerifyResponse.
     */
    private void submitReset() {
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号！");
            return;
        }

        if (!ConvertUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
            showToast("请输入正确手机号！");
            return;
        }

        if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            showToast("请输入短信验证码！");
            return;
        }

        ChangePasswordModel model = new ChangePasswordModel();
        model.udf1 = codeEdit.getText().toString().trim();
        model.mobile = phoneEdit.getText().toString().trim();
        showWaiting();
        accountApi.changePassword(model, baseResModel -> onVerifyResponse(baseResModel));
    }

    /**
     * On success the response list is cast to user models and forwarded. On failure only the
     * server message is shown and the user stays on this screen.
     */
    private void onVerifyResponse(BaseResModel response) {
        hideWaiting();
        if (!response.isSuccess) {
            showToast(response.serverMessage);
        } else {
            // 校验通过之后才能进入设置新密码页面
            goToPasswordSet((List<UserModel>) response.responseDataList);
        }
    }

    /**
     * Calls onFinish rather than cancel, so the timer stops and the button is restored in one
     * step. Does nothing before the first countdown.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            // 触发onFinish方法
            countDownTimer.onFinish();
        }
    }

    /**
     * The send button starts unselected, and the code field stays hidden until onCodeSent reveals
     * it.
     */
    private void bindListeners() {
        accountApi = new AccountApi();
        nextButton.setOnClickListener(clickListener);
        getCodeButton.setOnClickListener(clickListener);
        refreshCaptchaButton.setOnClickListener(clickListener);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        captchaEdit.addTextChangedListener(phoneTextWatcher);
        codeEdit.addTextChangedListener(codeTextWatcher);

        getCodeButton.setSelected(false);
        codeEdit.setVisibility(View.GONE);
    }

    /**
     * Nothing is read from the bundle, because everything this screen needs is typed in by the
     * user.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All views must be looked up before bindListeners and loadCaptcha run, since both use
        // these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        nextButton = (TextView) findViewById(R.id.tv_next);
        toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        getCodeButton = (TextView) findViewById(R.id.tv_code);
        phoneEdit = (EditText) findViewById(R.id.et_username);
        codeEdit = (EditText) findViewById(R.id.et_code);
        captchaEdit = (EditText) findViewById(R.id.et_captcha);
        captchaImage = (ImageView) findViewById(R.id.iv_captcha);
        refreshCaptchaButton = (ImageButton) findViewById(R.id.ib_refresh_captcha);

        toolbar.setTitle("密码重置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bindListeners();
        loadCaptcha();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no later tick or finish callback touches this activity's
        // views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void showToast(String msg) {
        AppUtils.showToast(msg);
    }

    /**
     * The trimmed phone and code are read again from the fields and packed with the user list. The
     * next screen takes the code from this JSON for its reset request.
     */
    public void goToPasswordSet(List<UserModel> userOptions) {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        ResetPasswordPack resetPasswordPack = new ResetPasswordPack();
        resetPasswordPack.mobile = phone;
        resetPasswordPack.code = code;
        resetPasswordPack.userOptions = userOptions;
        PasswordSetActivity.launch(JsonUtils.toJson(resetPasswordPack));
    }
}
