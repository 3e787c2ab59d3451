/*
 * Shows one notice in a WebView. onCreate reads the "MessageId" extra and asks NoticeRepo for the
 * notice. When it arrives, the toolbar title is set from its type, the WebView clients are
 * installed, and the notice's h5url is loaded. A 12-second timeout and onPageFinished share
 * pageLoadPending, so only the first of them to run hides the waiting indicator. After a page
 * finishes, markAsRead asks the server once to flag the notice as read, guarded by
 * markReadPending. GET requests from the page go through the app's OkHttp client. Downloads and
 * .mp3 links open in an external app, and JavaScript alert and confirm become native dialogs.
 */
package com.ixvoro.android.transportboss.view.pushmessage;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.api.service.notice.NoticeRepo;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.message.BFRMessage;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.base.BaseActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MessageDetailWebViewerActivity extends BaseActivity {

    private UserModel user;
    NoticeRepo messageRequester;
    private BFRMessage message;

    WebView webView;
    private MessageWebViewClient webViewClient;
    private MessageChromeClient chromeClient;
    private Toolbar toolbar;
    private Handler handler;
    /**
     * True from loadUrl until either onPageFinished or onLoadTimeout runs first; the second one to
     * run sees false and skips hiding the indicator again.
     */
    private boolean pageLoadPending;
    /**
     * True while a mark-read request is in flight, so repeated onPageFinished calls do not send
     * duplicate requests.
     */
    private boolean markReadPending;

    public class FileDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            // Each download the WebView starts is handed to an app that handles ACTION_VIEW for
            // that URL, rather than being saved inside this screen.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

        }
    }

    /**
     * 调用这个函数以载入网页
     */
    private void loadH5Page() {
        showWaiting();
        String h5url = message.h5url;
        // If onPageFinished has already cleared pageLoadPending when this runs 12000 ms later, the
        // runnable does nothing. Otherwise it hides the indicator and shows a toast, and the page
        // keeps loading in the background.
        handler.postDelayed(() -> onLoadTimeout(), 12000);
        pageLoadPending = true;
        webView.loadUrl(h5url);
    }


    /**
     * 标记为已读
     */
    private void onMarkReadResult(BaseResModel model) {
        // Cleared on success and on failure alike, so a later onPageFinished can try again after a
        // failed request.
        markReadPending = false;
        if (!model.isSuccess) {
            ToastUtil.show(context, model.serverMessage);
            return;
        }

        // A non-null isRead is what stops markAsRead from sending further requests.
        message.isRead = true;
    }


    private void requestMessageDetail() {
        showWaiting();

        // Falls back to 0 when the extra is absent, and that id is still sent to the server.
        // MessageListKPIActivity puts message.id under this key.
        long id = getIntent().getLongExtra("MessageId", 0);

        messageRequester.getNoticeInfo(id, this::onMessageLoaded);
    }

    /**
     * 调用这个函数以开始获取页面
     */
    private void startPageLoad() {
        // Runs loadH5Page from the WebView's message queue instead of calling it directly inside
        // the response callback.
        webView.post(() -> loadH5Page());
    }

    private void markAsRead() {
        // onPageFinished fires for every finished navigation, including links inside the page.
        // Both checks together limit this to one request until the server confirms the read.
        if (message.isRead == null && !markReadPending) {
            markReadPending = true;
            messageRequester.operateNoticeWithImage(message, null, this::onMarkReadResult);
        }
    }


    /**
     * 显示公告内容详情在一个 webview 中
     */
    private void showMessageDetail() {

        BFRMessage.MessageType1 type = message.bulletinFirst;
        // Only these two types set a title; any other type keeps the title from the layout.
        if (type == BFRMessage.MessageType1.V5_BULLETIN_BOARD) {
            toolbar.setTitle("公告详情");
        } else if (type == BFRMessage.MessageType1.V5_CHECK)
            toolbar.setTitle("考核详情");

        // The MessageWebViewClient constructor writes settings to webView, so it must be created
        // after initViews has assigned the view.
        webViewClient = new MessageWebViewClient();
        chromeClient = new MessageChromeClient();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        //获取网页
        startPageLoad();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.wv);

        webView.setDownloadListener(new FileDownloadListener());
    }

    private void onMessageLoaded(BaseResModel model) {
        hideWaiting();

        // On either failed check, message stays null and no page is loaded. The waiting indicator
        // has already been hidden above.
        if (!model.isSuccess) {
            ToastUtil.show(context, model.serverMessage);
            return;
        }

        if (model.responseData == null) {
            ToastUtil.show(context, "查询不到此条消息");
            return;
        }

        this.message = (BFRMessage) model.responseData;
        showMessageDetail();
    }

    /**
     * 当超时时调用
     */
    private void onLoadTimeout() {
        if (pageLoadPending) {
            pageLoadPending = false;
            hideWaiting();
            ToastUtil.show(context, "页面数据加载需要点时间，请稍候");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's page history and closes the activity only when
        // there is nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail_web);
        messageRequester = new NoticeRepo();

        user = PrefsStore.getInstance().getUserInfo();

        // Created on the main thread here, so the timeout runnable runs on the same thread as the
        // WebView callbacks that touch pageLoadPending.
        handler = new Handler();

        initViews();

        // 获取公告数据
        requestMessageDetail();
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView is destroyed before the activity's own teardown.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }


    /**
     * 监听和处理 WebView 行为的类
     */
    class MessageWebViewClient extends WebViewClient {
        public MessageWebViewClient() {
            // Settings are applied when the client is constructed, which happens before the first
            // loadUrl, so they cover the initial page.
            WebSettings set = MessageDetailWebViewerActivity.this.webView.getSettings();
            set.setJavaScriptEnabled(true);
            set.setJavaScriptCanOpenWindowsAutomatically(true);
            set.setSavePassword(false);
            set.setLoadWithOverviewMode(true);
            set.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
            set.setAppCacheEnabled(true);
            set.setCacheMode(WebSettings.LOAD_DEFAULT);
            set.setDatabaseEnabled(true);
            set.setDomStorageEnabled(true);
            set.setUseWideViewPort(true);
            set.setAllowFileAccess(true);
            set.setAppCacheEnabled(true);

            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // setMixedContentMode only exists from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //仅允许图片等被动内容进行http和https混合加载
                set.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        /**
         * Runs a blocking OkHttp call on the WebView's request thread. The CacheControl lets
         * caches answer with responses up to 120 minutes old. The MIME type keeps only
         * type/subtype, and the charset comes from the content type: "text/html; charset=utf-8"
         * gives "text/html" and "UTF-8". Any exception returns null, which makes the WebView load
         * the resource itself.
         */
        private WebResourceResponse fetchResource(String url) {
            try {
                OkHttpClient httpClient = ApiClient.getHttpClient();
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.maxAge(120, TimeUnit.MINUTES);
                CacheControl cacheControl = cacheBuilder.build();
                Request request = new Request.Builder()
                        .url(url.trim())
                        .cacheControl(cacheControl)
                        .build();
                Response response = httpClient.newCall(request).execute();
                MediaType contentType = response.body().contentType();
                String mimeType = contentType != null ? contentType.type() + "/" + contentType.subtype() : null;
                String charset = contentType != null && contentType.charset() != null ? contentType.charset().name() : null;
                return new WebResourceResponse(mimeType, charset, response.body().byteStream());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 页面已加载完毕。切换缓慢载入等待指示
            if (pageLoadPending) {
                pageLoadPending = false;
                hideWaiting();
            }

            // 当内容页面显示后，标记为已读
            markAsRead();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so a page with a certificate problem is not shown.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only GET is proxied. Returning null hands other methods back to the WebView, because
            // WebResourceRequest exposes no request body to forward.
            if (!"GET".equalsIgnoreCase(request.getMethod())) {
                return null;
            }
            String url = request.getUrl().toString();
            return fetchResource(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String[] pos = request.getUrl().toString().split("\\.");
            String postfix = pos.length > 1 ? "." + pos[pos.length - 1] : "";
            List<String> fileList = Arrays.asList(
                    new String[]{".mp3"}
            );
            if (fileList.contains(postfix)) {
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                // Returning true stops the WebView from navigating to the audio file after handing
                // it to an external player.
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }

    /**
     * H5 页面调用的接口在这里处理
     */
    class MessageChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // The page's JavaScript stays blocked until result is confirmed. The dialog cannot be
            // cancelled, so OK is the only way to close it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok,
                    (dialog, which) -> result.confirm());
            builder.setCancelable(false);
            builder.create().show();

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage(message);
            // OK resolves the script's confirm() to true and Cancel resolves it to false.
            builder.setPositiveButton(android.R.string.ok,
                    (dialog, which) -> result.confirm());
            builder.setNegativeButton(android.R.string.cancel,
                    (dialog, which) -> result.cancel());
            builder.create().show();
            return true;
        }

        // 网页js调用 prompt 提示框因此重写 onJsPrompt
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
