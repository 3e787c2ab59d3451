/*
 * Retrofit interface for the cost-calculation endpoints that CostCalcApi uses. postAiAddress is
 * multipart and takes prebuilt parts. The other two are form-url-encoded POSTs carrying the JSON
 * request string in the single field req. Each returns an RxJava Observable of BaseResModel, which
 * is fed to BaseApi.subscribe.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.CantonInfoModel;
import com.ixvoro.android.transportboss.model.response.costcalc.AiAddress;
import com.ixvoro.android.transportboss.model.response.costcalc.TransportRoute;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface CostCalcService {
    /**
     * AI地址解析
     */
    @Multipart
    @POST("aiAddress/aiAddressForBossApp")
    rx.Observable<BaseResModel<AiAddress>> postAiAddress(@Part List<MultipartBody.Part> postcards);

    /**
     * 查询国外县信息
     */
    @POST("cantonInfoService/listForeignCantonBySoForBossApp")
    @FormUrlEncoded
    rx.Observable<BaseResModel<CantonInfoModel>> listForeignCantonBySo(@Field("req") String req);


    /** 根据国家查询国际运输线路 */
    @POST("internationalTransportService/listByCountryForBossApp")
    @FormUrlEncoded
    rx.Observable<BaseResModel<TransportRoute>> listByCountry(@Field("req") String req);

}
