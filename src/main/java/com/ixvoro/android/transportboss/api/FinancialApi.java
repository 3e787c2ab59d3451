/*
 * Fetches two financial summaries, the balance bill percentages and the bill statistics overview,
 * from the shared API service. Both take the same FinancialSo, converted with JsonUtils.toJson,
 * and deliver through BaseApi.subscribe; bill statistics are read from getBalanceTotal.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.request.FinancialSo;
import com.ixvoro.android.transportboss.model.response.BillStatisticsResModel;
import com.ixvoro.android.transportboss.model.response.financial.BalanceDetailBillPercent;
import com.ixvoro.android.transportboss.util.JsonUtils;

/**
 * 几个财务相关接口
 */
public class FinancialApi extends BaseApi {
    /**
     * 获取余额伸缩界面 账单总览数据
     */
    public void getBalanceBillPercent(FinancialSo so, ResponseCallback<BalanceDetailBillPercent> callback) {
        subscribe(ApiClient.getApiService().getBalancePercent(JsonUtils.toJson(so)), callback);
    }

    /**
     * 获取账单总览账单数据
     */
    public void getBillStatistics(FinancialSo so, ResponseCallback<BillStatisticsResModel> callback) {
        subscribe(ApiClient.getApiService().getBalanceTotal(JsonUtils.toJson(so)), callback);
    }


}
