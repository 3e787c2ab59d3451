package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletion;
import com.ixvoro.android.transportboss.model.quantitycompletion.PolicyCompletionDetail;
import com.ixvoro.android.transportboss.model.response.BaseResModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 政策补全接口.
 */
public interface PolicyCompletionService {

    /**
     * 政策补全(汇总).
     */
    @POST("policy/listPolicyCompletionForBossApp")
    @FormUrlEncoded
    rx.Observable<BaseResModel<PolicyCompletion>> listPolicyCompletion(@Field("req") String req);

    /**
     * 政策补全 - 明细.
     */
    @POST("policy/listPolicyItemDetailForBossApp")
    @FormUrlEncoded
    rx.Observable<BaseResModel<PolicyCompletionDetail>> listPolicyItemDetail(@Field("req") String req);

    /**
     * 政策补全 -合计
     */
    @POST("policy/getTotalPolicyDiscountAmountForBossApp")
    @FormUrlEncoded
    rx.Observable<BaseResModel<Double>> getTotalPolicyDiscountAmount(@Field("req") String req);
}
