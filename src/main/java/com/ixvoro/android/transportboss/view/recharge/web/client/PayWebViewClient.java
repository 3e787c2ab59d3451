/*
 * Configures a WebView for payment pages and intercepts its navigations so that payment links are
 * handed to other apps instead of being loaded. shouldOverrideUrlLoading sorts each URL: three
 * Alipay link forms are rewritten where needed and launched as VIEW intents, finishing the hosting
 * Activity on success; weixin: links are opened the same way; bestapp: links act as commands
 * (close, fullscreen, weixinpay, alipaypay). Any URL that matches none of these goes to the
 * subclass through handleOtherUri. The WebView's context must be an Activity, because several
 * paths cast it to one to finish it or to start a payment.
 */
package com.ixvoro.android.transportboss.view.recharge.web.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.view.recharge.web.RechargeWebActivity;
import com.ixvoro.android.transportboss.view.recharge.web.client.alipay.AlipayResult;
import com.ixvoro.android.transportboss.view.recharge.web.client.wechat.WeChatPayHelper;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class PayWebViewClient extends WebViewClient {
    private WebView webView;
    private String lastUrl;

    public PayWebViewClient(WebView webView) {
        this.webView = webView;
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置允许JS弹窗
        settings.setSavePassword(false);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setDomStorageEnabled(true);//设置适应Html5 加上这个属性
        settings.setAppCachePath(this.webView.getContext().getCacheDir().getAbsolutePath());//设置缓存路径
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setAppCacheEnabled(true);
        // Removes the interface registered under this name so page script cannot call into it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        initWebView();
        // Downloads are handed to whatever app handles a VIEW of the URL; if none can
        // (startActivity throws), the trace is printed and the download is dropped.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    PayWebViewClient.this.webView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when startActivity did not throw, for example when an app handles the
     * scheme; any Throwable gives false so the caller can pick its fallback.
     */
    private boolean launchIntentUrl(Context context, String intentUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl)));

            LogUtil.logInfo("PayWebViewClient", "支付宝SDK支付转扫码 成功");
            return true;
        } catch (Throwable ex) {
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs on every page start, so each new page begins without these interface names.
        view.removeJavascriptInterface("accessibility");
        view.removeJavascriptInterface("accessibilityTraversal");
        LogUtil.logInfo("PayWebViewClient", "onPageStarted  url =  " + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        lastUrl = url;
        // Every Alipay branch returns true, so the WebView never tries to load these non-http
        // schemes itself.
        if (url.startsWith("intent://platformapi/startapp")) {
            LogUtil.logInfo("PayWebViewClient", "2 " + url);
            String sceneUrl = url.replaceFirst("intent://platformapi/startapp\\?", "alipays://platformapi/startApp?");
            if (launchIntentUrl(view.getContext(), sceneUrl)) {
                ((Activity) view.getContext()).finish();
            } else {
                try {
                    view.goBack();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return true;
        } else if (url.contains("mobilecodec") && url.contains("alipays") && url.contains("platformapi") && url.contains("startapp")) {
            LogUtil.logInfo("PayWebViewClient", "3 " + url);

            Uri payUri = Uri.parse(url);
            // A scheme value S becomes S with "_t=<current millis>" appended as a query parameter.
            String sceneUrl = Uri.parse(payUri.getQueryParameter("scheme")).buildUpon().appendQueryParameter("_t", String.valueOf(System.currentTimeMillis())).toString();
            if (launchIntentUrl(view.getContext(), sceneUrl)) {
                ((Activity) view.getContext()).finish();
            } else {
                // If no app takes the scheme URL, the original URL is loaded in this WebView
                // instead.
                view.loadUrl(url);
            }
            return true;
        } else if (url.startsWith("alipays://platformapi/startapp?")) {
            LogUtil.logInfo("PayWebViewClient", "4 " + url);
            if (launchIntentUrl(view.getContext(), url)) {
                ((Activity) view.getContext()).finish();
            } else {
                try {
                    view.goBack();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return true;
        } else {
            Uri uri = Uri.parse(url);
            // Unlike the Alipay branches, startActivity here has no try, so a failure to resolve
            // the intent is not caught.
            if ("weixin".equals(uri.getScheme())) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri weixinUri = Uri.parse(url);
                intent.setData(weixinUri);
                webView.getContext().startActivity(intent);
                ((Activity) webView.getContext()).finish();
                return true;
            } else if ("bestapp".equals(uri.getScheme())) {
                // Hosts that match no case fall out of the switch and reach handleOtherUri below.
                switch (uri.getHost()) {
                    case "close":
                        ((Activity) webView.getContext()).finish();
                        return true;
                    case "fullscreen":
                        /**
                         * 新开webview的逻辑
                         */
                        LogUtil.logInfo("PayWebViewClient","full url =  "+uri.getQueryParameter("url"));
                        // Opens the "url" query value in a new page while this Activity stays
                        // open.
                        RechargeWebActivity.openWebPage(uri.getQueryParameter("url"),false,null,null);
                        return true;
                    /**
                     * 微信app支付
                     */
                    case "weixinpay":
                        // Parameter or SDK exceptions are caught and reported by message; in every
                        // outcome handleOtherUri is still called, its result ignored, and true
                        // returned.
                        try {
                            WeChatPayHelper weChatPayHelper = new WeChatPayHelper((Activity) webView.getContext(), uri);
                            if(weChatPayHelper.isWeChatReady()){
                                if(!weChatPayHelper.sendPayRequest()){
                                    AppUtils.showToast("微信支付失败，参数错误");
                                }
                            }else{
                                AppUtils.showToast("未安装最新版本微信，无法支付");
                            }
                        } catch (Exception e) {
                            AppUtils.showToast( "微信支付失败，参数错误");
                        }
                        handleOtherUri(uri);
                        return true;
                    case "alipaypay":
                        // With a qr_pay_url the payment opens as a page; without one, the SDK pay
                        // call runs.
                        String qrUrl = uri.getQueryParameter("qr_pay_url");
                        LogUtil.logInfo("PayWebViewClient","qrUrl  "+qrUrl);
                        if(qrUrl==null){
                            // PayTask.pay is run on the io scheduler to keep it off the main
                            // thread, and only the parsed status string is passed on.
                            Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> sub) {
                                    try {
                                        PayTask alipay = new PayTask((Activity)webView.getContext());
                                        String payResult = alipay.pay(uri.getQueryParameter("pay_params"), true);
                                        AlipayResult resultUtil = new AlipayResult(payResult);
                                        resultUtil.parse();
                                        String result = resultUtil.getResultStatus();
                                        sub.onNext(result);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        sub.onError(e);
                                    }

                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                // call() never invokes onCompleted, so only onNext or onError
                                // fire.
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    AppUtils.showToast("支付宝支付失败，参数错误");
                                }

                                @Override
                                public void onNext(String s) {
                                    // For complete_url C and status S this loads
                                    // "C?result_status=S", handing the outcome back to the page.
                                    String url = uri.getQueryParameter("complete_url")+"?result_status="+s;
                                    webView.loadUrl(url);
                                }
                            });
                        }else{
                            RechargeWebActivity.openWebPage(qrUrl,true," ",null);

                        }
                        return true;
                }
            }
            return handleOtherUri(uri);
        }
    }

    @TargetApi(19)
    private void initWebView() {
    }

    /**
     * Decides how URLs no branch handles are treated; its return value becomes
     * shouldOverrideUrlLoading's result, so true stops the WebView loading the URL.
     */
    public abstract boolean handleOtherUri(Uri uri);
}
