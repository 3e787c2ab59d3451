package com.ixvoro.android.transportboss.view.recharge.web;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.alipay.sdk.app.PayTask;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.transportboss.R;
import com.ixvoro.android.transportboss.api.ApiEnvironment;
import com.ixvoro.android.transportboss.api.PayOrderApi;
import com.ixvoro.android.route.ActivityManager;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.model.request.CreateWXAliPayOrderReqModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CreateWXAliPayOrderResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.ixvoro.android.transportboss.util.SettingsUtils;
import com.ixvoro.android.transportboss.util.StorageUtils;
import com.ixvoro.android.transportboss.view.base.BaseActivity;
import com.ixvoro.android.transportboss.view.recharge.web.client.PayWebViewClient;
import com.ixvoro.android.transportboss.view.recharge.web.client.alipay.AlipayResult;
import com.ixvoro.android.transportboss.view.recharge.web.client.wechat.WeChatPayHelper;
import com.ixvoro.android.transportboss.view.widget.BottomLayoutDialog;
import com.ixvoro.android.transportboss.view.widget.ImageSaver;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RechargeWebActivity extends BaseActivity {
    private static final String TAG = "RechargeWebActivity";

    Toolbar toolbar;
    WebView webView;
    /**
     * Set by onShowFileChooser, then answered and cleared in onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback uploadCallback;
    private PayWebViewClient urlHandler;
    private PayOrderApi payPresenter;
    /**
     * Set when a payment-request URI is handled. It is read again when the order result arrives
     * and when the result URL is built.
     */
    private String payType;
    /**
     * Holds the last URI passed to handleOtherUri, whatever its scheme. loadCurrentUrl reloads it.
     */
    private Uri currentUri;
    /**
     * Kept so that a WeChat response code arriving later through initData can still find the
     * order's serialNumber.
     */
    private CreateWXAliPayOrderResModel payOrderResult;

    private void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 10000 must match the check at the top of onActivityResult, or the chosen
        // file is never delivered to the page.
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 10000);
    }

    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested permission. If it is granted, a
        // screenshot is taken. If it is denied with "don't ask again" (no rationale to show), a
        // dialog offers the settings screen. A plain denial does nothing.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (permission.granted) {
                    saveScreenshot();
                } else {
                    if (!permission.shouldShowRequestPermissionRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RechargeWebActivity.this);
                        builder.setMessage("前往设置打开SD卡权限");
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SettingsUtils.openSettings(RechargeWebActivity.this);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            }
        });
    }

    private void saveBitmap(Bitmap bitmap) {
        // Files go into a subdirectory of the data directory, named with a prefix plus a timestamp
        // to the second. Two saves within the same second share a name, and the second overwrites
        // the first.
        String dirPath = StorageUtils.getDataDirectory() + File.separator + "充值";
        File prjDir = new File(dirPath);
        String imgString = "kyzg" + DateTime.now().toString("YYYYMMddHHmmss") + ".jpg";
        File imgFile = new File(prjDir, imgString);
        FileOutputStream fos = null;
        try {
            // The results of mkdirs and createNewFile are not checked. If either fails, the
            // FileOutputStream constructor throws, and the catch below shows the failure toast.
            if (!prjDir.exists()) {
                prjDir.mkdirs();
            }
            if (!imgFile.exists()) {
                imgFile.createNewFile();
            }
            fos = new FileOutputStream(imgFile);
            // 后边的 100 为最高，表示不压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (Exception e) {
            Toast.makeText(RechargeWebActivity.this, "图片保存失败...", Toast.LENGTH_LONG).show();
            LogUtil.logError(TAG, e.getMessage());
            // Returning here skips the media scan and the success toast; the finally block still
            // closes the stream.
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 通知媒体库扫描新保存的图片
        RechargeWebActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File
                (imgFile.getPath()))));
        Toast.makeText(RechargeWebActivity.this, "图片保存成功!", Toast.LENGTH_LONG).show();
    }

    /**
     * Captures the whole window through the decor view's drawing cache. It copies the bitmap with
     * createBitmap before the cache is switched off, so the copy outlives the cache. The copy is
     * then passed to ImageSaver, and saveBitmap writes it to a file only from the onSuccess
     * callback.
     */
    private void saveScreenshot() {
        ViewGroup dView = (ViewGroup) getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        Bitmap cache = dView.getDrawingCache();
        final Bitmap bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
        dView.setDrawingCacheEnabled(false);
        // A null drawing cache means nothing is saved and no message is shown.
        if (bitmap != null) {
            ImageSaver imageSaver = new ImageSaver(RechargeWebActivity.this);
            imageSaver.saveImage(bitmap, new ImageSaver.OnSaveListener() {
                @Override
                public void onSuccess() {
                    saveBitmap(bitmap);
                }
            });
        }
    }

    /**
     * Packs the keys that onCreate and initData read back (URL, CONTAIN_TOOLBAR, TITLE, HEADERS)
     * and navigates by route. A null title is left out, so onCreate falls back to an empty title.
     * Null headers make initData load the URL without extra headers.
     */
    public static void openWebPage(String url, boolean containToolbar, String toolBarTitle, HashMap<String, String>
            headers) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putBoolean("CONTAIN_TOOLBAR", containToolbar);
        if (toolBarTitle != null) {
            bundle.putString("TITLE", toolBarTitle);
        }
        if (headers != null) {
            bundle.putSerializable("HEADERS", headers);
        }
        BestRoute.build("/web/webActivity").withExtras(bundle).navigate();
    }

    private void initWebView() {
        this.payPresenter = new PayOrderApi();
        this.urlHandler = new PayWebViewClient(this.webView) {
            @Override
            public boolean handleOtherUri(Uri uri) {
                currentUri = uri;
                if ("bestapp".equals(uri.getScheme())) {
                    String host = uri.getHost();
                    switch (host) {
                        case "payment-request": // bestapp://payment-
                            // request?type=WXBAR&amount=213&fee=0.00
                            payType = URLDecoder.decode(uri.getQueryParameter("type"));
                            String uriAmount = URLDecoder.decode(uri.getQueryParameter("amount"));
                            String uriFee = URLDecoder.decode(uri.getQueryParameter("fee"));
                            CreateWXAliPayOrderReqModel requestModel = new CreateWXAliPayOrderReqModel();
                            UserModel userModel = PrefsStore.getInstance().getUserInfo();
                            requestModel.siteId = userModel.ownerSiteId;
                            requestModel.siteName = userModel.ownerSiteName;
                            requestModel.payType = payType;
                            requestModel.amonut = Double.valueOf(uriAmount);
                            requestModel.chargeFee = Double.valueOf(uriFee);
                            // The waiting indicator is cleared later by hideWaiting, in either
                            // handlePayOrderResult or showPayError, depending on the response.
                            showWaiting();
                            payPresenter.createPayOrder(requestModel, response -> handleResult(response));
                            return true;
                        case "download":   //图片保存
                            // Only the /image path opens the bottom dialog. Any other download
                            // path is still reported as handled, with no action taken.
                            if ("/image".equals(uri.getPath())) {
                                final Dialog dialog = new BottomLayoutDialog(RechargeWebActivity.this, R.style
                                        .MyDialogStyleBottom, R.layout.dialog_show_bottom);
                                dialog.show();
                                TextView btn_down_load_img = (TextView) dialog.findViewById(R.id.down_load_img);
                                TextView btn_save_code = (TextView) dialog.findViewById(R.id.save_code);
                                btn_down_load_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Leads to requestStoragePermission and, once permission
                                        // is granted, to saveScreenshot.
                                        requestStoragePermission();
                                    }
                                });
                                btn_save_code.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                            return true;
                        default:
                            return false;
                    }
                }
                return false;

            }

            // A failed response shows the server message through showPayError. A successful one
            // casts responseData to the order result and hands it on.
            private void handleResult(BaseResModel response) {
                if (!response.isSuccess) {
                    showPayError(response.serverMessage);
                } else {
                    // 生成订单并关联成功,展示支付界面
                    handlePayOrderResult((CreateWXAliPayOrderResModel) response.responseData);
                }
            }
        };
        this.webView.setWebViewClient(urlHandler);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                    fileChooserParams) {
                // Returning true claims the chooser request, so onActivityResult must answer this
                // callback later.
                RechargeWebActivity.this.filePathCallback = filePathCallback;
                openImageChooser();
                return true;
            }
        });
        // currentUri is still null at this point in onCreate, so this call loads nothing.
        loadCurrentUrl();
    }

    /**
     * Always hides the waiting indicator and stores the order first. A payType matching none of
     * the cases does nothing more.
     */
    public void handlePayOrderResult(CreateWXAliPayOrderResModel response) {
        hideWaiting();
        payOrderResult = response;
        switch (payType) {
            case "ALIBAR":
                // Both QR types open the returned image URL in a new titled web page. They differ
                // only in the title.
                openWebPage(response.qrCodeImageUrl, true, "支付宝扫码充值", null);
                break;
            case "WXBAR":
                openWebPage(response.qrCodeImageUrl, true, "微信扫码充值", null);
                break;
            case "WXONLINE":
                String responseString = response.qrCodeImageUrl;
                String prefix = "bestapp://";
                String postfix = "weixinpay?pay_params=";
                // Uri.encode escapes the raw pay parameters so they survive as one pay_params
                // query value inside a bestapp URI, which WeChatPayHelper then reads. Any
                // exception from that helper ends in the same parameter-error toast as a failed
                // send.
                Uri uri = Uri.parse(prefix + postfix + Uri.encode(responseString));
                try {
                    WeChatPayHelper wxPay = new WeChatPayHelper(this, uri);
                    LogUtil.logInfo(TAG, "WX = " + uri.toString());
                    if (wxPay.isWeChatReady()) {
                        if (!wxPay.sendPayRequest()) {
                            AppUtils.showToast("微信支付失败，参数错误");
                        }
                    } else {
                        AppUtils.showToast("未安装最新版本微信，无法支付");
                    }
                } catch (Exception e) {
                    AppUtils.showToast("微信支付失败，参数错误");
                }
                break;
            case "ALIONLINE":
                // Values starting with "http" (including "https") are loaded in this WebView.
                // Anything else is treated as an order string for PayTask.pay.
                if (response.qrCodeImageUrl.startsWith("http")) {
                    webView.loadUrl(response.qrCodeImageUrl);
                } else {
                    // PayTask.pay blocks until the Alipay flow returns, so it runs on
                    // Schedulers.io. The result is observed on the main thread, where toasts and
                    // navigation are allowed.
                    rx.Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(final Subscriber<? super String> subscriber) {
                            try {
                                PayTask alipay = new PayTask(RechargeWebActivity.this);
                                LogUtil.logInfo(TAG, "alipay params = " + response.qrCodeImageUrl);
                                String status = alipay.pay(response.qrCodeImageUrl, true);
                                AlipayResult result = new AlipayResult(status);
                                subscriber.onNext(result.getResultStatus());
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                            Observer<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtils.showToast("支付宝支付失败，参数错误");
                        }

                        @Override
                        public void onNext(String status) {
                            // A status S for order N of type ALIONLINE opens "<sync
                            // url>?resultStatus=S&orderId=N&type=ALIONLINE". The values are
                            // concatenated without URL encoding.
                            openWebPage(ApiEnvironment.getSyncResultUrl() + "?resultStatus=" + status + "&orderId=" +
                                    response.serialNumber + "&type=" + payType, true, "充值结果", null);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Reloads the last URI that handleOtherUri saw, and does nothing if none has been seen.
     */
    public void loadCurrentUrl() {
        if (this.currentUri != null) {
            this.webView.loadUrl(this.currentUri.toString());
            LogUtil.logInfo(TAG, this.currentUri.toString());
        }
    }

    public void showPayError(String tip) {
        hideWaiting();
        AppUtils.showToast(tip);
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("URL")) {
            String urlString = bundle.getString("URL");
            LogUtil.logInfo(TAG, "loadUrl =  " + urlString);
            // bestapp URLs are routed through the client's shouldOverrideUrlLoading so they reach
            // handleOtherUri instead of being loaded in the WebView.
            if (urlString.startsWith("bestapp")) {
                this.urlHandler.shouldOverrideUrlLoading(this.webView, urlString);
            } else if (bundle.containsKey("HEADERS")) {
                this.webView.loadUrl(urlString, (Map<String, String>) bundle.getSerializable("HEADERS"));
            } else {
                this.webView.loadUrl(urlString);
            }
        }
        // The WeChat code is acted on only if this activity instance already holds an order. Its
        // serialNumber and the earlier payType go into the result URL, in the same format as the
        // Alipay branch.
        if (bundle.containsKey("weixin_pay_response_code") && payOrderResult != null) {
            String responseCode = bundle.getString("weixin_pay_response_code");
            String resUrlString = ApiEnvironment.getSyncResultUrl() + "?resultStatus=" + responseCode + "&orderId=" +
                    payOrderResult.serialNumber + "&type=" + payType;
            LogUtil.logInfo(TAG, "resUrl=  " + resUrlString);
            openWebPage(resUrlString, true, "充值结果", null);
        }
    }

    /** WeChat's answer to a payment comes back here (wxapi.WXPayEntryActivity). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Besides the WeChat code, a URL extra in the new intent also reloads the WebView. The
        // fields from the earlier order persist because the instance is reused.
        initData(intent.getExtras());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri[] results = null;
        if (requestCode != 10000) {
            return;
        }
        // On Lollipop and later, uploadCallback is answered with a single Uri if it is set.
        // Otherwise filePathCallback receives an array. A cancelled or empty result delivers null,
        // so the page's request is still answered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (this.uploadCallback != null) {
                Uri result = null;
                if (!(intent == null || resultCode != RESULT_OK)) {
                    result = intent.getData();
                }
                this.uploadCallback.onReceiveValue(result);
                this.uploadCallback = null;
            } else if (this.filePathCallback != null) {
                if (!(resultCode != RESULT_OK || intent == null)) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Multi-select results come from ClipData. If the intent also carries a data
                    // string, that single Uri replaces the ClipData array.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                this.filePathCallback.onReceiveValue(results);
                this.filePathCallback = null;
                return;
            }
        } else if (this.uploadCallback != null) {
            Uri result = null;
            if (!(intent == null || resultCode != RESULT_OK)) {
                result = intent.getData();
            }
            this.uploadCallback.onReceiveValue(result);
            this.uploadCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.logInfo(TAG, "onBackPressed");
        // Back first walks the WebView's history. Only when the history is exhausted does it ask
        // ActivityManager to finish its last activity.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            ActivityManager.getInstance().finishLastActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.webView = (WebView) findViewById(R.id.webView);
        Bundle bundle = getIntent().getExtras();
        // The toolbar is shown and used as the action bar only when CONTAIN_TOOLBAR is true.
        // Without the key, the toolbar keeps the visibility the layout gives it.
        if (bundle.containsKey("CONTAIN_TOOLBAR")) {
            if (bundle.getBoolean("CONTAIN_TOOLBAR")) {
                this.toolbar.setTitle(bundle.getString("TITLE", ""));
                LogUtil.logInfo(TAG, bundle.getString("TITLE", ""));
                this.toolbar.setVisibility(View.VISIBLE);
                setSupportActionBar(this.toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } else {
                this.toolbar.setVisibility(View.GONE);
            }
        }
        initWebView();
        // This registration is what delivers SendMessageToWX responses to onEventMainThread. It is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and nulled here. The null checks in onPause and onResume depend
        // on this.
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendMessageToWX.Resp resp) {
        // Error codes 0, -2 and -4 each get their own share toast; any other code shows a generic
        // message.
        switch (resp.errCode) {
            case 0:
                ToastUtil.show(this, "分享成功");
                break;
            case -2:
                ToastUtil.show(this, "取消分享");
                break;
            case -4:
                ToastUtil.show(this, "分享拒绝");
                break;
            default:
                ToastUtil.show(this, "异常返回");
                break;
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before super.onPause. onResume mirrors this, resuming the WebView
        // before super.onResume.
        if (this.webView != null) {
            this.webView.onPause();
        }
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // Only request code 5 is handled. A grant leads to saveScreenshot, the same as the
        // RxPermissions path.
        switch (permsRequestCode) {
            case 5: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveScreenshot();
                } else {
                    Toast.makeText(this, "未获取权限，无法保存图片...", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    @Override
    public void onResume() {
        if (this.webView != null) {
            this.webView.onResume();
        }
        super.onResume();
    }
}
