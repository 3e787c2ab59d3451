/*
 * Shows the privacy policy page in a WebView and keeps the agree button disabled until the user
 * has scrolled most of the way down. onCreate binds the views and listeners, starts the page load,
 * and then disables the button. The scroll listener enables the button the first time the scroll
 * position passes 85% of the scrollable range. Agreeing returns RESULT_OK with an empty intent. A
 * back press finishes the activity without setting a result.
 */
package com.ixvoro.android.transportboss.view.privacepolicy;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.route.ActivityManager;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {

    private WebView webView;
    private LinearLayout bottomBar;
    private Button agreeButton;
    /**
     * Latches to true the first time the scroll threshold is passed and is never reset, so once
     * the agree button has been enabled it stays enabled.
     */
    private boolean scrolledToEnd; // 滚动到底

    /**
     * Only the agree button is given this listener in initViews; the id check keeps any other view
     * from closing the screen.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == agreeButton.getId()) {
                Intent intent = new Intent();
                ActivityManager activityManager = ActivityManager.getInstance();
                // Both exits, agree and back, take this activity out of ActivityManager
                // before it finishes.
                activityManager.removeActivity(activityManager.findActivity(PrivacyPolicyActivity.class));
                // The caller gets RESULT_OK from this path only; the back path never calls
                // setResult, so the caller sees the default cancelled result.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any SSL error the load is cancelled, so the page stays blank and the user cannot
            // scroll it far enough to enable agreeing.
            handler.cancel();
        }
    };

    private View.OnScrollChangeListener scrollListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Scrollable range in pixels is the scaled content height minus the visible height,
            // truncated to int. For example, content height 2000 at scale 1.5 in a 1000 px tall
            // view gives 2000, so the button unlocks once scrollY exceeds 1700.
            int measuredHeight = (int) (webView.getContentHeight() * webView.getScale() - webView.getHeight());
            // 控件滑动的位置到达底部
            boolean toBottom = webView.getScrollY() > measuredHeight * 0.85;
            // The flag makes the enable happen once, so later scroll events do no further work.
            if (toBottom && !scrolledToEnd) {
                scrolledToEnd = true;
                agreeButton.setEnabled(true);
            }
        }
    };


    private void initViews() {
        Toolbar toolbar = findViewById(R.id.privacy_toolbar);
        toolbar.setTitle("示例物流隐私政策");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.wv_privacy);
        bottomBar = findViewById(R.id.ll_bottom_bar);
        agreeButton = findViewById(R.id.btn_agree);
        webView.setOnScrollChangeListener(scrollListener);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        agreeButton.setOnClickListener(confirmClickListener);
    }

    private void loadPolicyPage() {
        // The client is set before loadUrl so that its SSL handling already applies to this first
        // load.
        webView.setWebViewClient(webViewClient);
        String url = "https://app.example/webhtml/app-privacy-policy.htm";
        webView.loadUrl(url);
    }

    private void disableAgreeButton() {
        agreeButton.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        ActivityManager activityManager = ActivityManager.getInstance();
        activityManager.removeActivity(activityManager.findActivity(PrivacyPolicyActivity.class));
        super.onBackPressed();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * initViews must run first because loadPolicyPage and disableAgreeButton use the webView and
     * agreeButton fields it assigns. Disabling runs last, so the button starts disabled whatever
     * the layout declares.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initViews();
        loadPolicyPage();
        disableAgreeButton();
    }
}
