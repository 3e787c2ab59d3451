/*
 * Retrofit interface for the points-policy endpoints. All six methods are form-encoded POSTs that
 * carry a single JSON string in the req field. Four of them return JFPolicy wrappers, while the
 * site summary and the full activity list use their own types.
 */
package com.ixvoro.android.transportboss.api.service.point;

import com.ixvoro.android.transportboss.model.jf.JFAllActivityVo;
import com.ixvoro.android.transportboss.model.jf.JFFirstPageSummary;
import com.ixvoro.android.transportboss.model.jf.JFPolicy;
import com.ixvoro.android.transportboss.model.response.BaseResModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Join and cancel take a JSON-serialized JFPolicy as their request, while PointPolicyRepo sends
 * FirstPageJfSo JSON to the other four, so the shape of the req string depends on the method.
 */
public interface PointPolicyApi {

    /**
     * 获取积分政策信息
     */
    @FormUrlEncoded
    @POST("policyPoint/getPointPolicyInfo")
    Observable<BaseResModel<JFPolicy>> getPointPolicyInfo(@Field("req") String req);

    /**
     * 获取历史数据
     */
    @FormUrlEncoded
    @POST("policyPoint/listHistoryPointInfoList")
    Observable<BaseResModel<JFPolicy>> listHistoryPointInfo(@Field("req") String req);

    /**
     * 撤销
     */
    @FormUrlEncoded
    @POST("policyPoint/cancel")
    Observable<BaseResModel<JFPolicy>> cancelPointPolicy(@Field("req") String req);

    /**
     * 参与
     */
    @FormUrlEncoded
    @POST("policyPoint/join")
    Observable<BaseResModel<JFPolicy>> joinPointPolicy(@Field("req") String req);

    /**
     * 获取网点积分概要
     */
    @FormUrlEncoded
    @POST("policyPoint/getSitePointInfo")
    Observable<BaseResModel<JFFirstPageSummary>> getSitePointInfo(@Field("req") String req);

    /**
     * 查询所有积分政策
     */
    @FormUrlEncoded
    @POST("policyPoint/listAllPointInfoList")
    Observable<BaseResModel<JFAllActivityVo>> listAllPointInfo(@Field("req") String req);
}
