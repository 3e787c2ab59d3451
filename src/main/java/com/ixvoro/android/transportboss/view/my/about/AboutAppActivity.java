/*
 * Shows the about screen: a toolbar titled 关于 with an up button, and the app version name and code
 * joined by a hyphen. Each resume logs the page name.
 */
package com.ixvoro.android.transportboss.view.my.about;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

/**
 * 描述: 关于快运掌柜
 *
 */
public class AboutAppActivity extends BaseActivity {

    TextView versionText;
    Toolbar toolbar;
    TextView subtitleText;

    /**
     * Opens this screen through the router path, so that path must match this activity's route
     * registration.
     */
    public static void launch() {
        BestRoute.build("/my/aboutAppActivity").navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        toolbar = findViewById(R.id.about_toolbar);
        versionText = findViewById(R.id.version_name_text);
        subtitleText = findViewById(R.id.title2);

        toolbar.setTitle("关于");
        this.setSupportActionBar(toolbar);
        // setSupportActionBar must run first, otherwise getSupportActionBar returns null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showVersion();
    }

    @Override
    public void initData(Bundle bundle) {
    }

    private void showVersion() {
        AppUtils appManager = AppUtils.getInstance();
        // A version name "1.2" with code 15 is shown as "1.2-15".
        versionText.setText(appManager.getVersionName() + "-" + appManager.getVersionCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.logMessage("关于快运掌柜");
    }
}
