/*
 * Issues the points-policy requests. The four query methods send a FirstPageJfSo, while
 * joinPointPolicy and cancelPointPolicy send a JFPolicy, which is also the type their responses
 * carry. The repository has no fields and calls ApiClient.createService inside every method, so it
 * keeps no state between calls.
 */
package com.ixvoro.android.transportboss.api.service.point;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.api.BaseApi;
import com.ixvoro.android.transportboss.api.ResponseCallback;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.jf.FirstPageJfSo;
import com.ixvoro.android.transportboss.model.jf.JFAllActivityVo;
import com.ixvoro.android.transportboss.model.jf.JFFirstPageSummary;
import com.ixvoro.android.transportboss.model.jf.JFPolicy;

/**
 * A thin wrapper over PointPolicyApi. Each method turns its argument into JSON with JsonUtils, puts
 * it in the req field, and passes the Observable and callback to BaseApi's subscribe.
 */
public class PointPolicyRepo extends BaseApi {

    /**
     * Takes the same FirstPageJfSo query as the summary and policy lookups, but the answer is
     * typed as JFAllActivityVo.
     */
    public void listAllPointInfo(FirstPageJfSo so, ResponseCallback<JFAllActivityVo> callback) {
        PointPolicyApi service = ApiClient.createService(PointPolicyApi.class);
        subscribe(service.listAllPointInfo(JsonUtils.toJson(so)), callback);
    }

    public void requestSitePointInfo(FirstPageJfSo so, ResponseCallback<JFFirstPageSummary> callback) {
        PointPolicyApi service = ApiClient.createService(PointPolicyApi.class);
        subscribe(service.getSitePointInfo(JsonUtils.toJson(so)), callback);
    }

    public void requestPointPolicyInfo(FirstPageJfSo so, ResponseCallback<JFPolicy> callback) {
        PointPolicyApi service = ApiClient.createService(PointPolicyApi.class);
        subscribe(service.getPointPolicyInfo(JsonUtils.toJson(so)), callback);
    }

    /**
     * The policy object itself is the request, so the server receives whatever fields the caller
     * filled in on the JFPolicy.
     */
    public void joinPointPolicy(JFPolicy policy, ResponseCallback<JFPolicy> callback) {
        PointPolicyApi service = ApiClient.createService(PointPolicyApi.class);
        subscribe(service.joinPointPolicy(JsonUtils.toJson(policy)), callback);
    }

    public void cancelPointPolicy(JFPolicy policy, ResponseCallback<JFPolicy> callback) {
        PointPolicyApi service = ApiClient.createService(PointPolicyApi.class);
        subscribe(service.cancelPointPolicy(JsonUtils.toJson(policy)), callback);
    }

    /**
     * Shares the JFPolicy response type with requestPointPolicyInfo, so callers read history from
     * the same model.
     */
    public void listHistoryPointInfo(FirstPageJfSo so, ResponseCallback<JFPolicy> callback) {
        PointPolicyApi service = ApiClient.createService(PointPolicyApi.class);
        subscribe(service.listHistoryPointInfo(JsonUtils.toJson(so)), callback);
    }
}
