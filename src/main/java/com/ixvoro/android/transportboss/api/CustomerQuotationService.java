/*
 * Retrofit interface for the customerQuotation endpoints used by CustomerPriceOfferApi. Every
 * method is a form-url-encoded POST whose only parameter is the JSON request string sent in the
 * field req. Each returns an RxJava Observable of BaseResModel for BaseApi.subscribe. The four
 * mode operations (list, list details, save, delete) yield QuotationModeVo. The five quotation
 * operations (list, list details, generate details, update, delete) yield CustomerPriceOffer.
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * the service.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceOffer;
import com.ixvoro.android.transportboss.model.customerpriceoffer.QuotationModeVo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CustomerQuotationService {

    /**
     * 列出客户报价模式.
     */
    @POST("customerQuotation/listCustomerQuotationMode")
    @FormUrlEncoded
    rx.Observable<BaseResModel<QuotationModeVo>> listCustomerQuotationMode(@Field("req") String req);

    /**
     * 报价列表.
     */
    @POST("customerQuotation/listCustomerQuotation")
    @FormUrlEncoded
    rx.Observable<BaseResModel<CustomerPriceOffer>> listCustomerQuotation(@Field("req") String req);

    /**
     * 删除报价
     */
    @POST("customerQuotation/deleteCustomerQuotation")
    @FormUrlEncoded
    rx.Observable<BaseResModel<CustomerPriceOffer>> deleteCustomerQuotation(@Field("req") String req);

    /**
     * 删除模式
     */
    @POST("customerQuotation/deleteCustomerQuotationMode")
    @FormUrlEncoded
    rx.Observable<BaseResModel<QuotationModeVo>> deleteCustomerQuotationMode(@Field("req") String req);

    /**
     * 模式明细列表.
     */
    @POST("customerQuotation/listCusQuotationModeDetail")
    @FormUrlEncoded
    rx.Observable<BaseResModel<QuotationModeVo>> listCusQuotationModeDetail(@Field("req") String req);

    /**
     * 保存模式和模式明细.
     */
    @POST("customerQuotation/saveCustomerQuotationMode")
    @FormUrlEncoded
    rx.Observable<BaseResModel<QuotationModeVo>> saveCustomerQuotationMode(@Field("req") String req);

    /**
     * 更新报价.
     */
    @POST("customerQuotation/updateCustomerQuotation")
    @FormUrlEncoded
    rx.Observable<BaseResModel<CustomerPriceOffer>> updateCustomerQuotation(@Field("req") String req);

    /**
     * 报价明细列表.
     */
    @POST("customerQuotation/listCustomerQuotationDetail")
    @FormUrlEncoded
    rx.Observable<BaseResModel<CustomerPriceOffer>> listCustomerQuotationDetail(@Field("req") String req);

    /**
     * 生成报价明细.
     */
    @POST("customerQuotation/generateCustomerQuotationDetail")
    @FormUrlEncoded
    rx.Observable<BaseResModel<CustomerPriceOffer>> generateCustomerQuotationDetail(@Field("req") String req);
}
