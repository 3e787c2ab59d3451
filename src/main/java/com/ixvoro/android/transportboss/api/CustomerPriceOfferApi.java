/*
 * Wraps the customer quotation endpoints: deleting, generating, listing and updating quotations,
 * and listing, detailing, saving and deleting quotation modes. Each method gets a
 * CustomerQuotationService from getQuotationService, converts its argument with JsonUtils.toJson
 * and passes the resulting observable to BaseApi.subscribe, so the callback receives one
 * BaseResModel on the main thread. Quotation calls return CustomerPriceOffer and mode calls return
 * QuotationModeVo. The class has no fields, so nothing is kept between calls.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceOffer;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceSo;
import com.ixvoro.android.transportboss.model.customerpriceoffer.QuotationModeSo;
import com.ixvoro.android.transportboss.model.customerpriceoffer.QuotationModeVo;
import com.ixvoro.android.transportboss.util.JsonUtils;

public class CustomerPriceOfferApi extends BaseApi {
    /**
     * 获取服务实例
     */
    public CustomerQuotationService getQuotationService() {
        // Every request method calls this, so each request asks ApiClient.createService for the
        // service again.
        return ApiClient.createService(CustomerQuotationService.class);
    }

    /**
     * 删除报价
     */
    public void deleteQuotation(Long id, ResponseCallback<CustomerPriceOffer> callback) {
        CustomerQuotationService service = getQuotationService();
        // Deletion sends a fresh CustomerPriceOffer with nothing but id assigned.
        CustomerPriceOffer obj = new CustomerPriceOffer();
        obj.id = id;
        subscribe(service.deleteCustomerQuotation(JsonUtils.toJson(obj)), callback);
    }

    /**
     * 删除模式
     */
    public void deleteQuotationMode(QuotationModeSo req, ResponseCallback<QuotationModeVo> callback) {
        subscribe(getQuotationService().deleteCustomerQuotationMode(JsonUtils.toJson(req)), callback);
    }

    /**
     * 生成报价
     */
    public void generateQuotationDetail(CustomerPriceOffer obj, ResponseCallback<CustomerPriceOffer> callback) {
        subscribe(getQuotationService().generateCustomerQuotationDetail(JsonUtils.toJson(obj)), callback);
    }

    /**
     * 查询报价列表
     */
    public void listQuotations(CustomerPriceSo req, ResponseCallback<CustomerPriceOffer> callback) {
        // listQuotations and listQuotationDetails accept the same CustomerPriceSo and differ only
        // in endpoint, listCustomerQuotation versus listCustomerQuotationDetail.
        subscribe(getQuotationService().listCustomerQuotation(JsonUtils.toJson(req)), callback);
    }

    /**
     * 报价明细列表
     */
    public void listQuotationDetails(CustomerPriceSo req, ResponseCallback<CustomerPriceOffer> callback) {
        subscribe(getQuotationService().listCustomerQuotationDetail(JsonUtils.toJson(req)), callback);
    }

    /**
     * 列出模式
     */
    public void listQuotationModes(QuotationModeSo req, ResponseCallback<QuotationModeVo> callback) {
        // listQuotationModes and listQuotationModeDetails likewise share QuotationModeSo and
        // differ only in endpoint.
        subscribe(getQuotationService().listCustomerQuotationMode(JsonUtils.toJson(req)), callback);
    }

    /**
     * 列出模式上的明细
     */
    public void listQuotationModeDetails(QuotationModeSo req, ResponseCallback<QuotationModeVo> callback) {
        subscribe(getQuotationService().listCusQuotationModeDetail(JsonUtils.toJson(req)), callback);
    }

    /**
     * 保存模式
     */
    public void saveQuotationMode(QuotationModeVo req, ResponseCallback<QuotationModeVo> callback) {
        subscribe(getQuotationService().saveCustomerQuotationMode(JsonUtils.toJson(req)), callback);
    }

    /**
     * 更新报价
     */
    public void updateQuotation(CustomerPriceOffer req, ResponseCallback<CustomerPriceOffer> callback) {
        subscribe(getQuotationService().updateCustomerQuotation(JsonUtils.toJson(req)), callback);
    }
}
