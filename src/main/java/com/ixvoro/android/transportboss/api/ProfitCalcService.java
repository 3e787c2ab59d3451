package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.profitcalc.IncomeCostType;
import com.ixvoro.android.transportboss.model.profitcalc.MoneyDetail;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcDetailResult;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcFeeList;
import com.ixvoro.android.transportboss.model.profitcalc.ProfitCalcReportResult;
import com.ixvoro.android.transportboss.model.profitcalc.SelfOperatedStore;
import com.ixvoro.android.transportboss.model.response.BaseResModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 利润计算器相关接口
 */
public interface ProfitCalcService {

    /**
     * 设置系统费用和自定费用的收入或支出类型
     */
    @POST("profitCalculator/saveProfitCustomItem")
    @FormUrlEncoded
    rx.Observable<BaseResModel<IncomeCostType>> saveProfitCustomItem(@Field("req") String req);

    /**
     * 获取利润计算器汇总信息
     */
    @POST("profitCalculator/listProfitSummaries")
    @FormUrlEncoded
    rx.Observable<BaseResModel<ProfitCalcReportResult>> listProfitSummaries(@Field("req") String req);

    /**
     * 获取利润计算器明细信息
     */
    @POST("profitCalculator/listProfitDetails")
    @FormUrlEncoded
    rx.Observable<BaseResModel<ProfitCalcDetailResult>> listProfitDetails(@Field("req") String req);

    /**
     * 获取自营网点信息
     */
    @POST("profitCalculator/listSelfOperatedStore")
    @FormUrlEncoded
    rx.Observable<BaseResModel<SelfOperatedStore>> listSelfOperatedStore(@Field("req") String req);

    /**
     * 为利润计算器增加单笔自定义费用
     */
    @POST("profitCalculator/createProfitCustomDetail")
    @FormUrlEncoded
    rx.Observable<BaseResModel<MoneyDetail>> createProfitCustomDetail(@Field("req") String req);

    /**
     * 获取系统费用明细
     */
    @POST("profitCalculator/listSystemProfitDetailsWithHeader")
    @FormUrlEncoded
    rx.Observable<BaseResModel<ProfitCalcFeeList>> listSystemProfitDetailsWithHeader(@Field("req") String req);

    /**
     * 获取收入成本类型列表
     */
    @POST("profitCalculator/listProfitItem")
    @FormUrlEncoded
    rx.Observable<BaseResModel<IncomeCostType>> listProfitItem(@Field("req") String req);

    /**
     * 获取自定义费用
     */
    @POST("profitCalculator/listCustomProfitDetail")
    @FormUrlEncoded
    rx.Observable<BaseResModel<MoneyDetail>> listCustomProfitDetail(@Field("req") String req);

    /**
     * 新增或更新自营网点
     */
    @POST("profitCalculator/saveSelfOperatedStore")
    @FormUrlEncoded
    rx.Observable<BaseResModel<SelfOperatedStore>> saveSelfOperatedStore(@Field("req") String req);

    /**
     * 更新明细自定义费用
     */
    @POST("profitCalculator/updateCustomProfitDetail")
    @FormUrlEncoded
    rx.Observable<BaseResModel<MoneyDetail>> updateCustomProfitDetail(@Field("req") String req);

    /**
     * 删除明细自定义费用
     */
    @POST("profitCalculator/deleteCustomProfitDetail")
    @FormUrlEncoded
    rx.Observable<BaseResModel<MoneyDetail>> deleteCustomProfitDetail(@Field("req") String req);

}
