/*
 * Hosts a WebView for payment pages. It is opened by route with the URL in its extras. The
 * WebView's resume and pause follow the activity's, and it is destroyed with the activity. The
 * back key walks the web history before leaving the screen. The uri field is written into the
 * saved state when it is set and read back on restore.
 */
package com.ixvoro.android.transportboss.view.discovery.pay;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

public class BestWebActivity extends BaseActivity {
    Toolbar toolbar;
    WebView webView;

    Uri uri;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Static, so callers such as AlipayPayHandler can open the page without holding this activity.
     * The URL travels in the bundle under extra_url, and the page is reached through the route
     * path.
     */
    public static void startWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", url);
        BestRoute.build("/discovery/bestWebActivity").withExtras(bundle).navigate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_web);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webView);

        toolbar.setTitle("支付");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Installs a client that loads ordinary links inside this view and sends bestapp URLs to
        // PayHandler, with this activity as the payment context.
        WebViewConfigurator.setupWebView(this, webView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved when no uri is set, and the restore below then skips it.
        if (uri == null) {
            return;
        }

        outState.putString("save_instance_state_key", uri.toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The uri is restored only when the key is present and its value is non-null.
        if (savedInstanceState.containsKey("save_instance_state_key")) {
            String uriString = savedInstanceState.getString("save_instance_state_key");
            if (uriString != null) {
                uri = Uri.parse(uriString);
            }
        }
    }

    @Override
    public void onResume() {
        // Null-checked because onDestroy clears the field.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared after destroy so that later lifecycle calls skip the destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. Only when there is nothing to go back to
        // does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
