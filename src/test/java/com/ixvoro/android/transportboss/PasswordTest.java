/*
 * Drives the forget-password and password-set screens under Robolectric against the test server,
 * covering the SMS-code request, the checks made before moving on, and a weak-password reset
 * followed by a sign-in. The helpers read the captcha and SMS code the server recorded
 * (Password.CAPTCHAS keyed by device id, Password.SMS_CODES keyed by phone), so the tests can type
 * the values the screens expect. Each click idles the looper briefly so the UI work it posts has
 * run. Screens are reached through the login screen's link or dialog, and the next screen is read
 * from the application shadow's queue of started Intents.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.model.user.ResetPasswordPack;
import com.ixvoro.android.transportboss.view.login.LoginActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.password.forgetPassword.ForgetPasswordActivity;
import com.ixvoro.android.transportboss.view.password.setPassword.PasswordSetActivity;
import com.ixvoro.android.v5.v5comm.DeviceIdProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Data;
import stubserver.Password;
import stubserver.SignIn;

/** Password recovery and reset. */
public class PasswordTest extends AppTestCase {

    /**
     * Text of the most recent toast. The first test waits for it to become non-null, so before any
     * toast has been shown it must read as null.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    /**
     * After the click, 100 ms of looper time lets handlers and redraws posted by the click run
     * before the caller asserts. Server answers can take longer, so callers also wait with
     * idleUntil.
     */
    private static void click(android.app.Activity screen, int id) {
        view(screen, id).performClick();
        idleFor(100);
    }

    /** The user names on the phone, from the stand-in's data. */
    private static List<String> accountsOn(String mobile) {
        List<String> names = new ArrayList<>();
        // Keeps the users list's own order. The second test compares this list with the reset
        // pack's options, so their order is checked too. An unknown phone gives an empty list.
        for (JsonNode user : Data.list("users", "users")) {
            if (user.get("mobile").asText().equals(mobile)) {
                names.add(user.get("userName").asText());
            }
        }
        return names;
    }

    /** The forget-password screen as the login screen's link opens it, its captcha loaded. */
    private static ForgetPasswordActivity openFromLogin(LoginActivity login) {
        click(login, R.id.tv_login_forget_pwd);
        ForgetPasswordActivity screen = startedActivity(ForgetPasswordActivity.class);
        // The captcha loads asynchronously. Waiting until the image view has a drawable ensures
        // Password.CAPTCHAS already holds this device's text before requestCode reads it.
        idleUntil("the captcha", () -> ((ImageView) view(screen, R.id.iv_captcha)).getDrawable() != null);
        return screen;
    }

    /** Types the phone and the captcha the stand-in drew, and asks for the SMS code. */
    private static String requestCode(ForgetPasswordActivity screen, String mobile) {
        type(screen, R.id.et_username, mobile);
        // The server filed the captcha it drew under the device id, so reading it with the same
        // DeviceIdProvider the app uses gives the text the image shows.
        type(screen, R.id.et_captcha, Password.CAPTCHAS.get(DeviceIdProvider.getDeviceId(screen)));
        click(screen, R.id.tv_code);
        // Waits for the success toast, so the request has been handled before the map is read and
        // the code returned is the one just sent.
        idleUntil("the code sent", () -> "发送成功".equals(toast()));
        return Password.SMS_CODES.get(mobile);
    }

    @Test
    public void theCaptchaAndThePhoneGetAnSmsCodeAndTheButtonCountsDown() {
        ForgetPasswordActivity screen = openFromLogin(openLoginScreen());
        BitmapDrawable captcha = (BitmapDrawable) ((ImageView) view(screen, R.id.iv_captcha)).getDrawable();
        // The captcha bitmap must come back 100 px wide. A missing image fails the cast, and a
        // wrong one fails this check.
        assertEquals(100, captcha.getBitmap().getWidth());
        String mobile = SignIn.userByName("lisi").get("mobile").asText();
        // Kept to prove the refused request sent nothing: with a wrong captcha the stored code
        // must stay equal to this value, which is null if no code was sent before.
        String earlier = Password.SMS_CODES.get(mobile);
        type(screen, R.id.et_username, mobile);
        type(screen, R.id.et_captcha, "wrong");
        click(screen, R.id.tv_code);
        idleUntil("the server's answer", () -> toast() != null);
        assertEquals("图片验证码错误", toast());
        // After the refusal the button keeps its idle label, so no countdown has started.
        assertEquals("发送短信验证码", ((TextView) view(screen, R.id.tv_code)).getText().toString());
        assertEquals(earlier, Password.SMS_CODES.get(mobile));

        String code = requestCode(screen, mobile);
        assertEquals(6, code.length());
        assertEquals(View.VISIBLE, view(screen, R.id.et_code).getVisibility());
        // One second after a code is sent, the button shows the seconds-left text and cannot be
        // clicked.
        idleFor(1000);
        assertTrue(((TextView) view(screen, R.id.tv_code)).getText().toString().endsWith(" 秒后重新发送"));
        assertFalse(view(screen, R.id.tv_code).isClickable());
        // After another minute the countdown has run out and the label returns to what it showed
        // before sending.
        idleFor(60000);
        assertEquals("发送短信验证码", ((TextView) view(screen, R.id.tv_code)).getText().toString());
    }

    @Test
    public void theCheckedCodeLeadsToTheAccountsOnThePhoneAndAWrongOneOrEmptyFieldsAreRefused() {
        ForgetPasswordActivity screen = openFromLogin(openLoginScreen());
        // An empty phone is refused first, then a number too short to be valid. Both are refused
        // with a toast before any request is made.
        click(screen, R.id.tv_next);
        assertEquals("请输入手机号！", toast());
        type(screen, R.id.et_username, "1380000");
        click(screen, R.id.tv_next);
        assertEquals("请输入正确手机号！", toast());
        String mobile = SignIn.userByName("lisi").get("mobile").asText();
        String code = requestCode(screen, mobile);
        click(screen, R.id.tv_next);
        assertEquals("请输入短信验证码！", toast());

        // Picks a six-digit code that always differs from the real one, so the server must refuse
        // it.
        type(screen, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.tv_next);
        // The toast on screen is still the empty-code one, so waiting for any other toast waits
        // for the server's answer.
        idleUntil("the server's answer", () -> !"请输入短信验证码！".equals(toast()));
        assertEquals("短信验证码错误", toast());
        // The refused code must not have started the next screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        type(screen, R.id.et_code, code);
        click(screen, R.id.tv_next);
        idleUntil("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PasswordSetActivity.class.getName(), next.getComponent().getClassName());
        // The next screen receives one JSON string under KEY_DATA, carrying the phone, the checked
        // code and the accounts registered on the phone.
        ResetPasswordPack pack = JsonUtils.fromJson(next.getStringExtra("KEY_DATA"), ResetPasswordPack.class);
        assertEquals(mobile, pack.mobile);
        assertEquals(code, pack.code);
        List<String> names = new ArrayList<>();
        pack.userOptions.forEach(u -> names.add(u.userName));
        // The options must name every account on the phone, in the order of the users data.
        assertEquals(accountsOn(mobile), names);
    }

    @Test
    public void aWeakPasswordIsResetForThePickedAccountAndTheNextSignInGoesStraightIn() {
        LoginActivity login = openLoginScreen();
        typeAndLogin(login, "lisi", "123456");
        // Waits for the dialog to be showing and to have its message view, which is the prompt
        // raised by signing in with this weak password.
        idleUntil("the weak-password dialog", () -> latestDialog().isShowing()
                && latestDialog().findViewById(android.R.id.message) != null);
        // This button opens the forget screen directly, so the captcha wait from openFromLogin is
        // repeated here by hand.
        clickDialogButton("去修改");
        ForgetPasswordActivity forget = startedActivity(ForgetPasswordActivity.class);
        idleUntil("the captcha", () -> ((ImageView) view(forget, R.id.iv_captcha)).getDrawable() != null);
        String mobile = SignIn.userByName("lisi").get("mobile").asText();
        type(forget, R.id.et_code, requestCode(forget, mobile));
        click(forget, R.id.tv_next);
        idleUntil("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        PasswordSetActivity set = startedActivity(PasswordSetActivity.class);

        click(set, R.id.et_account);
        ListView accounts = latestDialog().findViewById(R.id.listview);
        // Position of lisi in the users order. The picker lists accounts in that order, so
        // clicking this position selects lisi, which the account field then confirms.
        int lisi = accountsOn(mobile).indexOf("lisi");
        assertEquals(accountsOn(mobile).size(), accounts.getAdapter().getCount());
        accounts.performItemClick(accounts.getAdapter().getView(lisi, null, accounts), lisi, lisi);
        assertEquals("lisi", ((EditText) view(set, R.id.et_account)).getText().toString());
        click(set, R.id.tv_submit);
        // Each submit below has a missing or mismatched field and is refused on the screen with
        // its own toast.
        assertEquals("请输入新密码", toast());
        type(set, R.id.et_new_password, "Strong#2024");
        click(set, R.id.tv_submit);
        assertEquals("请再次输入新密码", toast());
        type(set, R.id.et_confirm_password, "Strong#2025");
        click(set, R.id.tv_submit);
        assertEquals("两次输入的密码不一致", toast());
        // The account is still flagged weak on the server, so none of the refused submits reached
        // it.
        assertTrue(SignIn.userByName("lisi").get("weakPassword").asBoolean());

        type(set, R.id.et_confirm_password, "Strong#2024");
        click(set, R.id.tv_submit);
        // The set screen finishing marks the reset as done.
        idleUntil("the reset", set::isFinishing);
        assertEquals("密码修改成功！请使用新的密码登录", toast());
        assertFalse(SignIn.userByName("lisi").get("weakPassword").asBoolean());
        // The forget screen is still under the set screen, and the back press must close it.
        forget.onBackPressed();
        assertTrue(forget.isFinishing());

        // The login screen from the start signs in again with the new password, and this time the
        // main screen starts with no weak-password prompt.
        typeAndLogin(login, "lisi", "Strong#2024");
        idleUntil("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startedActivity(MainActivity.class);
    }
}
