/*
 * Wraps the three policy-completion endpoints: the summary list, the per-item detail list and the
 * total discount amount. Each method takes the same PolicyCompletionSo and converts it with
 * JsonUtils.toJson. It sends the result through a PolicyCompletionService from getPolicyService
 * and hands the observable to BaseApi.subscribe.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletion;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletionDetail;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletionSo;
import com.ixvoro.android.transportboss.util.JsonUtils;

public class PolicyCompletionApi extends BaseApi {

    public PolicyCompletionService getPolicyService() {
        return ApiClient.createService(PolicyCompletionService.class);
    }

    /**
     * 政策补全总计入口.
     * @param policyCompletionSo 查询参数
     */
    public void getPolicyCompletion(PolicyCompletionSo policyCompletionSo, ResponseCallback<PolicyCompletion> callback) {
        subscribe(getPolicyService().listPolicyCompletion(JsonUtils.toJson(policyCompletionSo)), callback);
    }

    /**
     * 政策补全明细.
     * @param policyCompletionSo 查询参数
     */
    public void getPolicyItemDetail(PolicyCompletionSo policyCompletionSo, ResponseCallback<PolicyCompletionDetail> callback) {
        subscribe(getPolicyService().listPolicyItemDetail(JsonUtils.toJson(policyCompletionSo)), callback);
    }

    /**
     * Returns the total as a BaseResModel carrying a Double, for the same kind of query used by
     * the summary and detail calls.
     */
    public void getTotalDiscountAmount(PolicyCompletionSo policyCompletionSo, ResponseCallback<Double> callback) {
        subscribe(getPolicyService().getTotalPolicyDiscountAmount(JsonUtils.toJson(policyCompletionSo)), callback);
    }

}
