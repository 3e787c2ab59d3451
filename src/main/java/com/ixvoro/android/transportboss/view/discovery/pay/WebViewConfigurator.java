/*
 * Prepares the payment WebView: JavaScript on, password saving off, and several named JavaScript
 * bridges removed, some at setup and some at each page start. Its client loads ordinary URLs
 * inside the same view and passes URLs starting with bestapp to PayHandler.create.
 */
package com.ixvoro.android.transportboss.view.discovery.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewConfigurator {
    public static void setupWebView(Activity activity, WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // 启用JS
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSavePassword(false);

        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        webView.setWebViewClient(new PayWebViewClient(activity));
    }

    /**
     * 判断该 url 是否包含本地支付的协议
     *
     * @return true 表示需要外链， false 表示本地调用
     */
    public static boolean isExternalUrl(String url) {
        // A null URL is not external. Any URL starting with "bestapp" is treated as a local
        // payment call, and everything else is loaded as a normal link.
        return url != null && !url.startsWith("bestapp");
    }


    static class PayWebViewClient extends WebViewClient {
        Activity activity;


        public PayWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isExternalUrl(url)) {
                // 外链
                view.loadUrl(url);
            } else {
                // 支付相关
                PayHandler.create(activity, url);
            }

            // Returning true tells the WebView that the app has handled the URL on both paths, so
            // the WebView does not load it on its own.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // These bridge names are removed again at the start of every page load, not only at
            // setup.
            view.removeJavascriptInterface("accessibility");
            view.removeJavascriptInterface("accessibilityTraversal");
        }
    }
}
