/*
 * Loads home-page data by converting the FirstPageReqModel with JsonUtils.toJson and sending it
 * through getHomeData on the shared API service, with BaseApi.subscribe handing the result to the
 * callback on the main thread.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.request.FirstPageReqModel;
import com.ixvoro.android.transportboss.model.response.FirstPageResModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

/**
 * 首页相关接口
 */
public class FirstPageApi extends BaseApi {

    /**
     * 获取首页数据
     */
    public void getFirstPage(FirstPageReqModel req, ResponseCallback<FirstPageResModel> callback) {
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().getHomeData(json), callback);
    }

}
