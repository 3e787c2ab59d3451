/*
 * Wraps the profit calculator endpoints: summaries and details, system fee details, income and
 * cost types, custom fee entries and self-operated store settings. Each method gets a
 * ProfitCalcService from getProfitCalcService and converts its argument with JsonUtils.toJson. It
 * then passes the observable to BaseApi.subscribe, so the callback gets one BaseResModel on the
 * main thread, failures included.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.profitcalc.IncomeCostType;
import com.ixvoro.android.transportboss.model.profitcalc.IncomeCostTypeSetting;
import com.ixvoro.android.transportboss.model.profitcalc.MoneyDetail;
import com.ixvoro.android.transportboss.model.profitcalc.MoneyTypeSo;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcDetailResult;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcFeeList;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcReportResult;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitDetailSo;
import com.ixvoro.android.transportboss.model.profitcalc.SelfOperateStoreSetting;
import com.ixvoro.android.transportboss.model.profitcalc.SelfOperatedStore;
import com.ixvoro.android.transportboss.util.JsonUtils;

/**
 * 利润计算器
 */
public class ProfitCalcApi extends BaseApi {
    /**
     * 获取利润计算器服务实例
     */
    private ProfitCalcService getProfitCalcService() {
        // A service is requested from ApiClient.createService on every call; the method is
        // private, so only this class uses it.
        return ApiClient.createService(ProfitCalcService.class);
    }

    /**
     * 删除自定义明细
     */
    public void deleteCustomProfitDetail(MoneyDetail req, ResponseCallback<IncomeCostType> callback) {
        subscribe(getProfitCalcService().deleteCustomProfitDetail(JsonUtils.toJson(req)), callback);
    }

    /**
     * 查询自定义明细
     */
    public void getCustomProfitDetail(Long req, ResponseCallback<MoneyDetail> callback) {
        // The Long goes to JsonUtils.toJson directly instead of being wrapped in a request object,
        // unlike most calls here.
        subscribe(getProfitCalcService().listCustomProfitDetail(JsonUtils.toJson(req)), callback);
    }

    /**
     * 查询利润计算器明细
     */
    public void listProfitDetails(ProfitDetailSo req, ResponseCallback<ProfitCalcDetailResult> callback) {
        // listProfitDetails and listProfitSummaries take the same ProfitDetailSo, so a single
        // query can be sent to both.
        subscribe(getProfitCalcService().listProfitDetails(JsonUtils.toJson(req)), callback);
    }

    /**
     * 查询收入成本类型
     */
    public void listProfitItems(MoneyTypeSo req, ResponseCallback<IncomeCostType> callback) {
        subscribe(getProfitCalcService().listProfitItem(JsonUtils.toJson(req)), callback);
    }

    /**
     * 查询利润计算器汇总信息
     */
    public void listProfitSummaries(ProfitDetailSo req, ResponseCallback<ProfitCalcReportResult> callback) {
        subscribe(getProfitCalcService().listProfitSummaries(JsonUtils.toJson(req)), callback);
    }

    /**
     * 获取自营网点信息
     */
    public void getSelfOperatedStore(Long req, ResponseCallback<SelfOperatedStore> callback) {
        // Like getCustomProfitDetail, this passes its Long argument straight to JsonUtils.toJson.
        subscribe(getProfitCalcService().listSelfOperatedStore(JsonUtils.toJson(req)), callback);
    }

    /**
     * 获取系统费用明细
     */
    public void listSystemProfitDetails(ProfitDetailSo req, ResponseCallback<ProfitCalcFeeList> callback) {
        subscribe(getProfitCalcService().listSystemProfitDetailsWithHeader(JsonUtils.toJson(req)), callback);
    }

    /**
     * 新增自定义费用
     */
    public void createCustomProfitDetail(MoneyDetail req, ResponseCallback<IncomeCostType> callback) {
        subscribe(getProfitCalcService().createProfitCustomDetail(JsonUtils.toJson(req)), callback);
    }

    /**
     * 保存收入成本类型
     */
    public void saveProfitItem(IncomeCostTypeSetting req, ResponseCallback<IncomeCostType> callback) {
        // Saves income and cost type settings as an IncomeCostTypeSetting, whereas listProfitItems
        // reads types with a MoneyTypeSo.
        subscribe(getProfitCalcService().saveProfitCustomItem(JsonUtils.toJson(req)), callback);
    }

    /**
     * 保存自营网点
     */
    public void saveSelfOperatedStore(SelfOperateStoreSetting req, ResponseCallback<SelfOperatedStore> callback) {
        // Saving takes a SelfOperateStoreSetting, but the result is a SelfOperatedStore, the same
        // type getSelfOperatedStore returns.
        subscribe(getProfitCalcService().saveSelfOperatedStore(JsonUtils.toJson(req)), callback);
    }

    /**
     * 更新自定义费用
     */
    public void updateCustomProfitDetail(MoneyDetail req, ResponseCallback<IncomeCostType> callback) {
        subscribe(getProfitCalcService().updateCustomProfitDetail(JsonUtils.toJson(req)), callback);
    }
}
