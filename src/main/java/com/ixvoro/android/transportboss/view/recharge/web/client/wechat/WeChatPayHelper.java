/*
 * Builds a WeChat SDK pay request from the "pay_params" query value of a URL and sends it.
 * isWeChatReady must be called first, because it creates and registers the IWXAPI that
 * sendPayRequest later uses to check the install and send.
 */
package com.ixvoro.android.transportboss.view.recharge.web.client.wechat;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvoro.android.transportboss.session.WxConfig;
import com.ixvoro.android.transportboss.util.AppUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayHelper {
    private Activity activity;
    private IWXAPI api;
    private Uri uri;

    public WeChatPayHelper(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    /**
     * Returns the text after the first '=': "prepayid=wx1" gives "wx1", "a=b=c" gives "b=c", and a
     * string with no '=' comes back whole because indexOf returns -1.
     */
    private String valueAfterEquals(String kv) {
        int equalsIndex = kv.indexOf('=');
        return kv.substring(equalsIndex + 1, kv.length());
    }


    public boolean isWeChatReady() {
        api = WXAPIFactory.createWXAPI(activity, WxConfig.getWxAppId());
        //将该app注册到微信
        api.registerApp(WxConfig.getWxAppId());
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits pay_params on '&', then matches each pair by key prefix, so later pairs overwrite
     * earlier ones and unknown keys are skipped. The app id always comes from WxConfig, not from
     * the params. Returns false for missing or empty params or when WeChat is not installed,
     * otherwise the result of sendReq.
     */
    public boolean sendPayRequest() {
        String qs = uri.getQueryParameter("pay_params");
        if (!TextUtils.isEmpty(qs)) {
            String[] kvs = qs.split("\\&");
            if (kvs != null) {
                PayReq request = new PayReq();
                for (String param : kvs) {
                    String value = valueAfterEquals(param);
                    if (param.startsWith("appid")) {
                        request.appId = WxConfig.getWxAppId();
                    } else if (param.startsWith("partnerid")) {
                        request.partnerId = value;
                    } else if (param.startsWith("prepayid")) {
                        request.prepayId = value;
                    } else if (param.startsWith("noncestr")) {
                        request.nonceStr = value;
                    } else if (param.startsWith("package")) {
                        request.packageValue = value;
                    } else if (param.startsWith("sign")) {
                        request.sign = value;
                    } else if (param.startsWith("timestamp")) {
                        request.timeStamp = value;
                    }
                }
                if (api.isWXAppInstalled()) {
                    return api.sendReq(request);
                } else {
                    AppUtils.showToast("使用此功能需要下载安装最新版本微信");
                    return false;
                }

            }
        }
        return false;
    }
}
