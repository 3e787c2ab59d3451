/*
 * Creates a WeChat or Alipay payment order by converting the request with JsonUtils.toJson,
 * posting it through createPayOrder on the shared API service and delivering the result to the
 * callback via BaseApi.subscribe.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.request.CreateWXAliPayOrderReqModel;
import com.ixvoro.android.transportboss.model.response.CreateWXAliPayOrderResModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

/**
 * 创建微信、支付宝支付订单
 */
public class PayOrderApi extends BaseApi {

    public void createPayOrder(CreateWXAliPayOrderReqModel req, ResponseCallback<CreateWXAliPayOrderResModel> callback) {
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().createPayOrder(json), callback);
    }
}
