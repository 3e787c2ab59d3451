/*
 * Fetches order completion info by converting the CargoCompletionSo with JsonUtils.toJson and
 * posting it through getSiteSubTotal on the shared API service; BaseApi.subscribe returns the
 * result to the callback on the main thread.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.request.cargocompletion.CargoCompletionInfo;
import com.ixvoro.android.transportboss.model.request.cargocompletion.CargoCompletionSo;
import com.ixvoro.android.transportboss.util.JsonUtils;

/**
 * 订单补登相关接口
 */
public class CargoCompletionApi extends BaseApi {
    /**
     * 获取订单补登相关信息
     */
    public void getCargoCompletion(CargoCompletionSo cargoCompletionSo, ResponseCallback<CargoCompletionInfo> callback) {
        String json = JsonUtils.toJson(cargoCompletionSo);
        subscribe(ApiClient.getApiService().getSiteSubTotal(json), callback);
    }
}
