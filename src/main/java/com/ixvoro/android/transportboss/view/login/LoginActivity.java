/*
 * Drives the login screen as a chain of steps on one TaskQueue2 that each end by calling
 * completeCurrent or cancelAll. onCreate queues startup steps: the privacy policy prompt, runtime
 * permissions, the install-packages permission, and push registration when a user was saved
 * before. The login button queues the login chain: authenticate, sync addresses, load site info,
 * load the menu, check for a weak password, save the login and open the main screen, then register
 * push. Fields such as loginReqBean, loginResModel and weakPassword carry results from one step to
 * a later one.
 */
package com.ixvoro.android.transportboss.view.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.appupdate.AppUpdater;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.ApiEnvironment;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.api.UserApi;
import com.ixvoro.android.transportboss.api.service.menu.MenuRepo;
import com.ixvoro.android.transportboss.application.BaseApplication;
import com.ixvoro.android.route.ActivityManager;
import com.ixvoro.android.transportboss.config.model.LoginModel;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.data.address.AddressDao;
import com.ixvoro.android.transportboss.greendao.entity.AddressEntity;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.util.DialogUtils;
import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.model.common.UserPrivilage;
import com.ixvoro.android.transportboss.model.request.AddressReqBean;
import com.ixvoro.android.transportboss.model.request.LoginReqBean;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CantonInfoModel;
import com.ixvoro.android.transportboss.model.response.LoginResModel;
import com.ixvoro.android.transportboss.model.response.PersonalResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.util.taskqueue2.Task;
import com.ixvoro.android.transportboss.util.taskqueue2.TaskQueue2;
import com.ixvoro.android.transportboss.view.jf.JFPolicyListActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.password.forgetPassword.ForgetPasswordActivity;
import com.ixvoro.android.transportboss.view.privacepolicy.PrivacyPolicyActivity;
import com.ixvoro.android.transportboss.view.widget.waiting.WaitingView;
import com.ixvoro.android.v5.v5comm.DeviceIdProvider;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import lib.security.rsa.util.RsaUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.joda.time.DateTime;

public class LoginActivity extends AppCompatActivity {

    EditText etUserName;
    EditText etPassword;
    Button btnLogin;
    TextView tvLoginFail;
    ImageView ivLoginEnv;
    TextView tvForgetPwd;
    TextView tvVersion;
    TextView tvDownloadPage;
    private LinearLayout llOtherApp;
    TextView tvOtherApp;
    TextView tvAbout;
    ImageButton ibShowPassword;

    /**
     * Busy overlay that doLogin shows and that showError, syncAddress's failure branch and
     * checkWeakPassword dismiss.
     */
    private WaitingView waitingView;
    UserApi userService;

    private AtomicInteger failCount;// 失败计次

    // 登陆的request参数
    private LoginReqBean loginReqBean;

    /**
     * Time of the last back press that showed the exit toast; 0 until then, so the first press
     * always counts as the first.
     */
    long lastClickTime = 0;


    /**
     * Mirrors which transformation etPassword has, so togglePasswordVisible knows which way to
     * flip.
     */
    boolean passwordVisible = false;

    // 返回的User信息
    private LoginResModel loginResModel;
    private boolean weakPassword;//密码是否强度弱，需要修改
    private String pushUserName;//已注册推送的用户名

    /**
     * Shared by the startup steps and the login chain; the step methods ignore their Task argument
     * and call this field directly.
     */
    private TaskQueue2 taskQueue;

    /**
     * Asks for confirmation before handing the download link to the system browser.
     */
    private void openDownloadPage() {
        String message = "将调用系统浏览器打开下载界面，是否继续？";
        DialogUtils.showConfirmDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The current time, formatted to the second, is added as a query string, so each
                // request uses a different URL.
                String downloadAPKURL = String.format("https://download.example/KYZGAPI/com.ixvoro.android.transportboss.apk?%s", DateTime.now().toString("yyyyMMddHHmmss"));
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadAPKURL)));
            }
        }, null, "手动下载", "取消");
    }

    /**
     * Queue step that loads the menu for the user id saved by handleLoginResponse;
     * handlePrivilegeResult then advances the queue.
     */
    private void loadUserPrivileges() {
        final UserPrivilage userPrivilage = UserPrivilage.getInstance();
        new MenuRepo().fetchUserMenu(PrefsStore.getInstance().getUserInfo().id, userMenuResBean -> handlePrivilegeResult(userPrivilage, userMenuResBean));
    }

    /**
     * Queue step that brings the local address tables in line with the server's change list. On
     * success it always advances the queue, whether or not anything changed; on failure it cancels
     * every remaining login step.
     */
    private void syncAddress(TaskQueue2 taskQueue2) {
        final AddressReqBean addressReqBean = new AddressReqBean();
        userService.getCantonInfoWithVersion(addressReqBean, res -> {
            if (res.isSuccess) {
                List<AddressEntity> deleteList = new LinkedList<AddressEntity>();
                List<AddressEntity> insertOrUpdateList = new LinkedList<AddressEntity>();
                //服务端版本与本地版本不同时才同步地址
                if (res.udf1 != null && addressReqBean.syncVersion != res.udf1 && !FormatUtils.isEmpty(res.responseDataList)) {
                    for (CantonInfoModel c : res.responseDataList) {
                        // INSERT and UPDATE rows are both upserted; DELETE rows are removed; any
                        // other operate value is ignored.
                        switch (c.operate) {
                            case "INSERT":
                            case "UPDATE":
                                insertOrUpdateList.add(c.toAddressEntity());
                                break;
                            case "DELETE":
                                deleteList.add(c.toAddressEntity());
                                break;
                        }
                    }
                    AddressDao.saveAddresses(insertOrUpdateList);
                    AddressDao.deleteAddresses(deleteList);
                    // The new version is stored only after both writes, so a later sync compares
                    // against the version just applied.
                    PrefsStore.getInstance().setAddressVersion(res.udf1);
                }
                taskQueue2.completeCurrent();
            } else {
                AppUtils.showToast(res.serverMessage);
                // The callback may not run on the UI thread, so the overlay is dismissed through
                // runOnUiThread.
                runOnUiThread(() -> waitingView.dismiss());
                taskQueue2.cancelAll();
            }
        });
    }

    private void emptyAction() {

    }

    /**
     * Shows a server failure message; it is posted to the UI thread because it is called from
     * network callbacks. Each call also counts one more failure in updateLoginState.
     */
    public void showError(final String what) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitingView.dismiss();
                tvLoginFail.setText(what);
                updateLoginState(true);
            }
        });
    }

    private void openJfPolicyList() {
        startActivity(new Intent(this, JFPolicyListActivity.class));
    }

    /**
     * With fail true, marks the button as failed and shows the message line; with false, restores
     * the normal "登录" state that doLogin sets before each attempt.
     */
    private void updateLoginState(boolean fail) {
        if (fail) {
            btnLogin.setSelected(true);
            btnLogin.setText("登录失败");
            tvLoginFail.setVisibility(View.VISIBLE);
            // failCount grows by one on each failure since initView created it; on exactly the
            // 1005th call the button turns grey, red-texted and unclickable and the message line
            // is hidden.
            if (failCount.incrementAndGet() == 1005) {
                btnLogin.setBackgroundResource(R.drawable.bg_btn_grey);
                btnLogin.setClickable(false);
                btnLogin.setTextColor(Color.RED);
                btnLogin.setText("登录账号出现异常");
                tvLoginFail.setVisibility(View.GONE);
            }
        } else {
            btnLogin.setSelected(false);
            btnLogin.setText("登录");
            tvLoginFail.setVisibility(View.GONE);
        }
    }


    /**
     * One listener serves every clickable view registered in initView and picks the action from
     * the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_login://主要的登陆逻辑
                    startLoginFlow();
                    break;
                case R.id.tv_login_forget_pwd:
                    ForgetPasswordActivity.open();
                    break;
                case R.id.iv_login_env:
                    //测试环境的切换通道
                    final List<String> envs = ApiEnvironment.envNames();
                    String[] envNames = envs.toArray(new String[envs.size()]);
                    int selected = ApiEnvironment.currentEnvIndex();
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("选择测试环境")
                            .setSingleChoiceItems(envNames, selected, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switchEnvironment(envs.get(which));
                                    dialog.dismiss();
                                }
                            }).create().show();
                    break;
                case R.id.tv_login_other_app:
                    openJfPolicyList();
                    break;
                case R.id.tv_login_about:
                    emptyAction();
                    break;
                case R.id.iv_login_setpwd: {
                    togglePasswordVisible();
                    break;
                }
                case R.id.tv_downloadPage:
                    openDownloadPage();
                    break;
            }
        }
    };

    /**
     * Switching environment clears the cached API services and the address cache so nothing built
     * for the old environment is reused, then refreshes the version label with the new name.
     */
    private void switchEnvironment(String envName) {
        ApiEnvironment.switchEnv(envName);
        ApiClient.serviceCacheClear();
        AddressDao.clearAddressCache();
        showVersion();
    }

    private void showVersion() {
        String envName = ApiEnvironment.currentEnvName();
        // For example, in an environment named PUBLISH the label reads "PUBLISH v2.0.4 (168)".
        String currentVer = String.format("%s %s (%s)", envName, "v2.0.4", 168);
        tvVersion.setText(currentVer);
        // Only hides the other-app row; nothing in this code shows it again.
        if ("PUBLISH".equals(envName)) {
            llOtherApp.setVisibility(View.GONE);
        }
    }

    /**
     * Flips between plain and masked text and swaps the eye icon to match, then records the new
     * state.
     */
    private void togglePasswordVisible() {
        if (!passwordVisible) {
            //显示真实密码
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ibShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.open_eye));
            passwordVisible = true;
        } else {
            //把密码设为隐藏
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ibShowPassword.setImageDrawable(getResources().getDrawable(R.drawable.close_eyes));
            passwordVisible = false;
        }

    }

    /**
     * Queue step content for policyRemind: reads the policy text from a raw resource and shows it
     * in a dialog that cannot be cancelled, so the user must press agree or disagree.
     */
    private void showPrivacyPolicy() {
        InputStream is = getResources().openRawResource(R.raw.privacy_policy);
        InputStreamReader inputStreamReader = null;
        inputStreamReader = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Each line is rejoined with "\r\n" because readLine strips the line terminators.
                sb.append(line + "\r\n");
            }

            reader.close();
            inputStreamReader.close();
            is.close();
        } catch (IOException e) {
        }

        //《隐私政策》
        String textMessage = sb.toString();
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(textMessage);
        // Every occurrence of the policy title becomes a link to PrivacyPolicyActivity, coloured
        // and underlined by updateDrawState.
        List<Integer> hightIndexes = ConvertUtils.indexesOf(textMessage, "《隐私政策》");
        for (Integer index : hightIndexes) {
            strBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.theme_dark_primary));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                    startActivity(intent);
                }
            }, index, index + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
        TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
        // LinkMovementMethod is what lets the TextView deliver taps to the ClickableSpans; without
        // it the links would not respond.
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        tv_message.setText(strBuilder);
        // Both buttons share one listener, and onPolicyChoice tells them apart by which.
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> onPolicyChoice(dialog, which);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setPositiveButton("同意", onClickListener)
                .setNegativeButton("不同意", onClickListener);
        builder.setCancelable(false);
        builder.setView(dialogView);
        builder.create().show();
    }

    /**
     * Agreeing stores policy version 1 with commit, so checkPolicyVersion passes on later
     * launches, and the queue goes on. Disagreeing cancels the remaining startup steps and closes
     * the screen.
     */
    private void onPolicyChoice(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            DeviceIdProvider.getPreferences(this)
                    .edit()
                    .putInt("key_policy_ver", 1)
                    .commit();
            taskQueue.completeCurrent();
        } else {
            taskQueue.cancelAll();
            finish();
        }
    }

    /**
     * Queue step goMain: saves the login and opens the main screen, then asks ImageUtils to clear
     * old image files with the argument 60 before advancing.
     */
    private void trackLogin(TaskQueue2 taskQueue2) {
        saveLoginInfo(loginResModel);
        new ImageUtils().clearOldFiles(60, LoginActivity.this);
        taskQueue2.completeCurrent();
    }

    /**
     * A failed menu load only shows a toast; the chain still advances in both branches, so login
     * goes on without menus.
     */
    private void handlePrivilegeResult(UserPrivilage userPrivilage, BaseResModel res) {
        if (res.isSuccess) {
            userPrivilage.setMenus(res.responseDataList);
            taskQueue.completeCurrent();
        } else {
            ToastUtil.show(this, res.serverMessage);
            taskQueue.completeCurrent();
        }
    }

    /**
     * The grant result is not used; the queue advances whether or not the permissions were
     * granted.
     */
    private void onPermissionResult(Boolean granted) {
        taskQueue.completeCurrent();
    }

    /**
     * Fills the fields from saved login info when there is any; saveLoginInfo stores the password
     * text as typed, so it is shown again here.
     */
    private void initView() {
        waitingView = new WaitingView(this);
        failCount = new AtomicInteger(0);
        LoginModel model = PrefsStore.getInstance().getLoginInfo();
        if (model != null) {
            etUserName.setText(model.userName);
            etPassword.setText(model.password);
        }
        btnLogin.setOnClickListener(onClickListener);
        tvForgetPwd.setOnClickListener(onClickListener);
        ivLoginEnv.setOnClickListener(onClickListener);

        showVersion();
        tvDownloadPage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvDownloadPage.getPaint().setAntiAlias(true);
        tvDownloadPage.setOnClickListener(onClickListener);
        tvOtherApp.setOnClickListener(onClickListener);
        tvAbout.setOnClickListener(onClickListener);
        ibShowPassword.setOnClickListener(onClickListener);
    }

    /**
     * Queues the seven login steps in order and starts them. Any step that calls cancelAll stops
     * the ones after it, for example a failed sync stops site info, menus and everything later.
     */
    private void startLoginFlow() {
        taskQueue.enqueue("authUser", false, task -> stepAuthUser(task));
        taskQueue.enqueue("syncAddr", false, task -> stepSyncAddress(task));
        taskQueue.enqueue("getSiteInfo", false, task -> stepLoadSiteInfo(task));
        taskQueue.enqueue("getUserMenu", false, task -> stepLoadPrivileges(task));
        taskQueue.enqueue("afterLogin", false, task -> stepCheckWeakPassword(task));
        taskQueue.enqueue("goMain", false, task -> stepGoMain(task));
        taskQueue.enqueue("registUMPush", false, task -> stepRegisterPush(task));
        taskQueue.start();
    }

    /**
     * The stored version defaults to 0, so on a fresh install 0 < 1 and the dialog appears. Once 1
     * is stored, the step completes at once.
     */
    private void checkPolicyVersion() {
        int currentPolicyVer = 1;
        int policyVer = DeviceIdProvider.getPreferences(this).getInt("key_policy_ver", 0);
        if (policyVer < currentPolicyVer) {
            showPrivacyPolicy();
        } else {
            taskQueue.completeCurrent();
        }
    }

    /**
     * On Android 8.0 and above, when the app may not install packages, it offers to open the
     * unknown-sources settings. Both answers advance the queue, and older versions or an existing
     * grant advance it at once.
     */
    private void checkInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                final String message = "App自动升级需要允许安装应用的权限，是否现在设置？";
                DialogUtils.showConfirmDialog(this, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
                        taskQueue.completeCurrent();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        taskQueue.completeCurrent();
                    }
                }, "去设置", "以后再说");
            } else taskQueue.completeCurrent();
        } else taskQueue.completeCurrent();
    }

    /**
     * Asks for camera and storage access in one request; onPermissionResult advances the queue for
     * each result it receives.
     */
    private void requestPermissions() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> onPermissionResult(granted));
    }

    /**
     * Registers for push only when the trimmed user name differs from the last one registered.
     * pushUserName starts null, so the first call in this activity always registers.
     */
    private void registerPush(TaskQueue2 taskQueue2) {
        String userName = etUserName.getText().toString().trim();
        if (!userName.equals(pushUserName)) {
            pushUserName = userName;
            BaseApplication.getInstance().notificationMessageHandler.register(BaseApplication.getAppContext());
        }
        taskQueue2.completeCurrent();
    }

    /**
     * The login request holds the RSA-encrypted password; it is replaced with the field's text
     * before toLoginInfo, so the stored login info carries the password as typed.
     */
    public void saveLoginInfo(final LoginResModel loginResModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginReqBean.password = etPassword.getText().toString();
                LoginModel loginInfo = loginReqBean.toLoginInfo();
                PrefsStore.getInstance().setLoginInfo(loginInfo);
                AppUtils.showToast("登录成功");
                MainActivity.startMainActivity();
            }
        });
    }

    /**
     * Queue step result for getSiteInfo: a non-null typeName is copied into the saved user's
     * ownerSiteType; a server failure shows the error and cancels the rest of the chain.
     */
    private void handlePersonalInfo(TaskQueue2 taskQueue2, BaseResModel res) {
        if (res.isSuccess) {
            PersonalResModel personalResModel = (PersonalResModel) res.responseData;
            if (personalResModel != null) {
                if (personalResModel.typeName != null) {
                    UserModel userModel = PrefsStore.getInstance().getUserInfo();
                    userModel.ownerSiteType = personalResModel.typeName;
                    PrefsStore.getInstance().setUserInfo(userModel);
                }
            }
            taskQueue2.completeCurrent();
        } else {
            this.showError(res.serverMessage);
            taskQueue2.cancelAll();
        }
    }

    /**
     * Stores the user returned by the server and sets weakPassword for checkWeakPassword.
     * weakPassword is reset to false on every success, so a weak flag from an earlier login does
     * not carry over.
     */
    private void handleLoginResponse(TaskQueue2 taskQueue2, BaseResModel res) {
        if (res.isSuccess) {
            loginResModel = (LoginResModel) res.responseData;
            if (loginResModel != null) PrefsStore.getInstance().setUserInfo(loginResModel.toUserBean());
            //补充判断密码强度判断
            Boolean isWeak = loginResModel != null ? loginResModel.weakPassword : null;
            weakPassword = false;
            // A null flag or a null response counts as not weak.
            if (isWeak != null && isWeak) {
                //为弱密码
                weakPassword = true;
            }
            taskQueue2.completeCurrent();
        } else {
            this.showError(res.serverMessage);
            taskQueue2.cancelAll();
        }
    }

    /**
     * First login step: resets the button, rejects an empty user name or password with a toast and
     * cancels the whole chain, otherwise sends the encrypted credentials. handleLoginResponse
     * decides whether the chain goes on.
     */
    void doLogin(TaskQueue2 taskQueue2) {
        this.updateLoginState(false);
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (ConvertUtils.isEmpty(userName)) {
            AppUtils.showToast("请输入用户名");
            taskQueue2.cancelAll();
            return;
        }
        if (ConvertUtils.isEmpty(password)) {
            AppUtils.showToast("请输入密码");
            taskQueue2.cancelAll();
            return;
        }
        this.loginReqBean = new LoginReqBean();
        this.loginReqBean.userName = userName;
        // Only the encrypted password goes into the request; saveLoginInfo later replaces it with
        // the field's text for local storage.
        this.loginReqBean.password = RsaUtil.encrypt(password, "MIGfMA0GCStLUUm2QIYCRNSKP0XSTOXYnHMJdTH231MecSFp1NX0fyJI0VBVrdOGDEPrTN+S/n1o1WOpr7SMJ3RVoQ0mYsAEStalS+h68F6M0ecAGNbQMwmq8Fviilj8Fw/Ln+MdPB/BbQOfKmiyApAzfH+UqwNlKKmjrzWEx4Gmb6b1o+RLb3tFWynXo7r2ngkXX708+r+NwXdccvXBLWXM");
        // The overlay stays up across the following steps until an error or checkWeakPassword
        // dismisses it.
        this.waitingView.show();
        this.userService.login(this.loginReqBean, res -> {
            handleLoginResponse(taskQueue2, res);
        });
    }

    private void stepCheckPolicy(Task task) {
        checkPolicyVersion();
    }

    private void stepRequestPermission(Task task) {
        requestPermissions();
    }

    private void stepInstallPermission(Task task) {
        checkInstallPermission();
    }

    /**
     * Startup push step; it shares registerPush with the last login step, so the user name
     * registered at startup is not registered again unless it changed.
     */
    private void stepUmengRegister(Task task) {
        registerPush(taskQueue);
    }

    private void stepAuthUser(Task task) {
        doLogin(taskQueue);
    }

    private void stepSyncAddress(Task task) {
        syncAddress(taskQueue);
    }

    private void stepGoMain(Task task) {
        trackLogin(taskQueue);
    }

    private void stepRegisterPush(Task task) {
        registerPush(taskQueue);
    }

    private void stepCheckWeakPassword(Task task) {
        checkWeakPassword(taskQueue);
    }

    private void stepLoadSiteInfo(Task task) {
        loadSiteInfo(taskQueue);
    }

    private void stepLoadPrivileges(Task task) {
        loadUserPrivileges();
    }


    /**
     * Sets up a translucent status bar tinted in the login colour, binds the views, starts the
     * update check (with the saved site code when a user is stored), then queues and starts the
     * startup steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //android 4.4 以上支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager statusBarUtils = new SystemBarTintManager(this);
        statusBarUtils.setStatusBarTintEnabled(true);
        statusBarUtils.setStatusBarTintColor(getResources().getColor(R.color.login_blue));
        // The window lays the content out under the translucent status bar: it starts below the bar.
        findViewById(android.R.id.content).setPadding(0, statusBarUtils.getConfig().getPixelInsetTop(false), 0, 0);

        // The view lookups in find only work after this layout is set.
        setContentView(R.layout.activity_login);
        taskQueue = new TaskQueue2();
        find();
        userService = new UserApi();
        final UserModel userModel = PrefsStore.getInstance().getUserInfo();
        if (userModel != null) {
            AppUpdater.getInstance().setBaseUrl("https://update.example/KYZGAPI/").setSiteCode(userModel.ownerSiteCode).checkAndPrompt(this);
        } else {
            AppUpdater.getInstance().setBaseUrl("https://update.example/KYZGAPI/").checkAndPrompt(this);
        }
        initView();
        taskQueue.enqueue("policyRemind", false, task -> stepCheckPolicy(task));
        taskQueue.enqueue("requestPermission", false, task -> stepRequestPermission(task));
        taskQueue.enqueue("requestInstallPackages", false, task -> stepInstallPermission(task));
        // Push registration at startup is queued only when a user was saved by an earlier login.
        if (userModel != null) {
            taskQueue.enqueue("umengRegister", false, task -> stepUmengRegister(task));
        }
        taskQueue.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("登录界面");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void find() {
        etUserName = (EditText) findViewById(R.id.et_login_username);
        etPassword = (EditText) findViewById(R.id.et_login_pwd);
        btnLogin = (Button) findViewById(R.id.bt_login);
        tvLoginFail = (TextView) findViewById(R.id.tv_login_fail);
        ivLoginEnv = (ImageView) findViewById(R.id.iv_login_env);
        tvForgetPwd = (TextView) findViewById(R.id.tv_login_forget_pwd);
        tvVersion = (TextView) findViewById(R.id.tv_login_version);
        tvDownloadPage = (TextView) findViewById(R.id.tv_downloadPage);
        llOtherApp = (LinearLayout) findViewById(R.id.ll_other_app);
        tvOtherApp = (TextView) findViewById(R.id.tv_login_other_app);
        tvAbout = (TextView) findViewById(R.id.tv_login_about);
        ibShowPassword = (ImageButton) findViewById(R.id.iv_login_setpwd);
    }

    /**
     * Two back presses within 2000 ms leave the app. For example, a press at 10000 ms shows the
     * toast and records 10000; a press at 11500 ms is 1500 ms later, so every tracked activity is
     * finished. A press at 12500 ms would show the toast again.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        if ((currentTime - lastClickTime) > 2000) {
            Toast.makeText(this, "再点击一次退出快运掌柜", Toast.LENGTH_SHORT).show();
            lastClickTime = currentTime;
        } else {
            ActivityManager.getInstance().finishAllActivities();
            finish();
        }
    }

    /**
     * Opens this screen through the router path, passing the two values on as the transition
     * arguments.
     */
    public static void navigateToLogin(int flag1, int flag2) {
        BestRoute.build("/loginPrc/loginActivity")
                .withTransition(flag1, flag2)
                .navigate();
    }

    /**
     * Queue step afterLogin: always removes the overlay; for a weak password it shows the
     * change-password dialog and cancels the rest of the chain.
     */
    private void checkWeakPassword(TaskQueue2 taskQueue2) {
        this.waitingView.dismiss();
        //判断是否为弱密码
        if (weakPassword) {
            showWeakPasswordDialog();
            taskQueue2.cancelAll();
        }
        taskQueue2.completeCurrent();
    }

    /**
     * The dialog cannot be cancelled. "去修改" opens the password reset screen, and "退出" only closes
     * the dialog, leaving the user on the login screen.
     */
    public void showWeakPasswordDialog() {
        this.waitingView.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("您现在使用的密码强度太弱，需要修改密码")
                .setPositiveButton("去修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ForgetPasswordActivity.open();
                    }
                })
                .setNegativeButton("退出", null);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Queue step getSiteInfo: asks for the personal info of the logged-in user and leaves the
     * queue decision to handlePersonalInfo.
     */
    void loadSiteInfo(TaskQueue2 taskQueue2) {
        userService.getPersonalInfo(res -> {
            handlePersonalInfo(taskQueue2, res);
        });
    }
}
