/*
 * Fetches abnormal-report data by passing the so argument, converted with JsonUtils.toJson, to
 * getAbnormalData on the shared API service, with BaseApi.subscribe routing the result to the
 * callback.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.request.AbNormalData.AbNormalDataResModel;
import com.ixvoro.android.transportboss.model.request.AbNormalData.AbNormalDataSo;
import com.ixvoro.android.transportboss.util.JsonUtils;

public class AbNormalDataApi extends BaseApi {
    /**
     * 获取异常报表相关接口
     */
    public void getAbNormalData(AbNormalDataSo so, ResponseCallback<AbNormalDataResModel> callback) {
        subscribe(ApiClient.getApiService().getAbnormalData(JsonUtils.toJson(so)), callback);
    }
}
