/*
 * Shows the app's version name and lets the user run an update check by tapping one row. onCreate
 * binds the views and toolbar, then initView fills the version text and attaches
 * updateClickListener. A tap reads the stored user and, only when one exists, sets up the shared
 * AppUpdater before asking it to check and prompt. The setup gives AppUpdater updateCallback, the
 * update server's base URL and the user's owner site code. updateCallback turns the check and
 * download events into toasts, and onResume logs the page name for tracking.
 */
package com.ixvoro.android.transportboss.view.my.update;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.appupdate.AppUpdater;
import com.ixvoro.android.appupdate.UpdateListener;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class AppUpdateActivity extends BaseActivity {
    Toolbar toolbar;
    RelativeLayout checkUpdateLayout;
    TextView versionText;
    TextView updateTipView;

    private void initView() {
        versionText.setText("快运掌柜" + AppUtils.getInstance().getVersionName());
        // updateClickListener is set by a field initializer, which runs at construction, so it
        // already exists when onCreate reaches this call.
        checkUpdateLayout.setOnClickListener(updateClickListener);
    }
    /**
     * 导航
     */
    public static void navigate() {
        // Starts this screen through the BestRoute router by its path, with no extras passed.
        BestRoute.build("/my/appUpdateActivity").navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_app_update);
        toolbar = findViewById(R.id.update_toolbar);
        checkUpdateLayout = findViewById(R.id.check_update_Layout);
        versionText = findViewById(R.id.version_text);
        updateTipView = findViewById(R.id.update_tip);
        toolbar.setTitle("版本更新");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so these
        // two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("版本更新");
    }

    private View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.check_update_Layout:
                    UserModel userModel = PrefsStore.getInstance().getUserInfo();
                    // With no stored user there is no site code to send, so the tap does nothing
                    // and no toast appears.
                    if (userModel != null) {
                        // Each tap sets this activity's callback as the listener on the shared
                        // AppUpdater instance before the check starts.
                        AppUpdater.getInstance().setListener(updateCallback)
                                .setBaseUrl("https://update.example/KYZGAPI/")
                                .setSiteCode(userModel.ownerSiteCode)
                                .checkAndPrompt(AppUpdateActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private UpdateListener updateCallback = new UpdateListener() {
        // Gives no feedback when the check starts; the outcome arrives later through onCheckResult
        // or onCheckError.
        @Override
        public void onCheckStart() {

        }

        @Override
        public void onCheckResult(boolean isUpdate) {
            if (isUpdate) {
                AppUtils.showToast("检测到新版本");
            } else {
                AppUtils.showToast("未检测到新版本");
            }
        }

        @Override
        public void onCheckError(String s, Throwable throwable) {
            AppUtils.showToast("检测失败~~");
        }

        @Override
        public void onDownloadStart() {
            AppUtils.showToast("新版本已经开始下载");
        }

        @Override
        public void onProgress(long l) {

        }

        @Override
        public void onDownloadComplete() {
            AppUtils.showToast("新版本下载成功");
        }

        @Override
        public void onDownloadError(String s, Throwable throwable) {
            AppUtils.showToast("新版本下载失败");
        }
    };
}
