/*
 * Shows the splash screen with a tinted status bar, then after a one-second delay hands off to the
 * login screen through LoginActivity.navigateToLogin with slide animations. The back key is
 * swallowed so the user cannot leave while the delay is pending.
 */
package com.ixvoro.android.transportboss.view.splash;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.login.LoginActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window and the inflated views pick it up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status needs KitKat or later; it lets SystemBarTintManager draw its tint
            // behind the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.parseColor("#1d3b58"));  //通知栏颜色
        setContentView(R.layout.fragment_splash);
        scheduleNavigation();
    }

    @Override
    public void onBackPressed() {
        // 点击手机返回键时不做任何操作
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("启动页");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 延迟1秒后跳转到登录页
     */
    private void scheduleNavigation() {
        View v = getWindow().getDecorView();
        // Posting to the decor view runs the navigation on the UI thread after 1000 ms without a
        // separate Handler.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                    //跳转到登录页
                    LoginActivity.navigateToLogin(R.anim.in_from_right, R.anim.out_from_left);
            }
        }, 1000);
    }
}
