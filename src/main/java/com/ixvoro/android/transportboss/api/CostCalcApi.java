/*
 * Groups the cost-calculation requests. AI address parsing, foreign canton lookup and route lookup
 * by country go through a CostCalcService obtained from ApiClient.createService on each call.
 * Cost, fee-weight and address parsing use the shared API service instead. Every method builds or
 * takes a request object, converts it with JsonUtils.toJson and hands the observable to
 * BaseApi.subscribe, so results reach the callback on the main thread and errors arrive as failed
 * BaseResModel values.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.request.CalcFeeWeightReqModel;
import com.ixvoro.android.transportboss.model.request.InsureMeasureReqModel;
import com.ixvoro.android.transportboss.model.request.costcalc.AddressParseSo;
import com.ixvoro.android.transportboss.model.response.CalcFeeWeightResModel;
import com.ixvoro.android.transportboss.model.response.CantonInfoModel;
import com.ixvoro.android.transportboss.model.response.costcalc.AddressParseResult;
import com.ixvoro.android.transportboss.model.response.costcalc.AiAddress;
import com.ixvoro.android.transportboss.model.response.costcalc.CostCalcResult;
import com.ixvoro.android.transportboss.model.response.costcalc.TransportRoute;
import com.ixvoro.android.transportboss.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 与计算费用有关的接口
 */
public class CostCalcApi extends BaseApi {

    /** AI地址解析，请求以 multipart 的 req 字段提交 */
    public void parseAiAddress(AiAddress req, ResponseCallback<AiAddress> callback) {
        CostCalcService cargoService = ApiClient.createService(CostCalcService.class);
        String json = JsonUtils.toJson(req);
        List<MultipartBody.Part> jsonList = new ArrayList<>();
        // The endpoint is multipart, so the JSON travels as a single form-data part named req
        // inside the list that postAiAddress takes as its @Part parameter.
        jsonList.add(MultipartBody.Part.createFormData("req", json));
        subscribe(cargoService.postAiAddress(jsonList), callback);
    }

    /** 根据上级编号查询国外县信息 */
    public void getCantonInfo(long parentId, ResponseCallback<CantonInfoModel> callback) {
        CostCalcService cargoService = ApiClient.createService(CostCalcService.class);
        // Only parentId is assigned on a new CantonInfoModel, which then serves as the query body
        // for listForeignCantonBySo.
        CantonInfoModel data = new CantonInfoModel();
        data.parentId = parentId;
        subscribe(cargoService.listForeignCantonBySo(JsonUtils.toJson(data)), callback);
    }

    /** 根据国家查询国际运输线路 */
    public void getTransportRoute(String req, ResponseCallback<TransportRoute> callback) {
        // The country string is wrapped in a TransportRoute with only country set, so the req
        // field carries a JSON object rather than the bare string.
        TransportRoute route = new TransportRoute();
        route.country = req;
        CostCalcService cargoService = ApiClient.createService(CostCalcService.class);
        subscribe(cargoService.listByCountry(JsonUtils.toJson(route)), callback);
    }
    /**
     * 计算费用
     */
    public void calculateCost(InsureMeasureReqModel req, ResponseCallback<CostCalcResult> callback) {
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().calcFeeByMeasure(json), callback);
    }

    /** 解析地址信息 */
    public void parseAddress(AddressParseSo req, ResponseCallback<AddressParseResult> callback) {
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().parseSiteByAddress(json), callback);
    }

    /** 计算计费重量 */
    public void calcFeeWeight(CalcFeeWeightReqModel req, ResponseCallback<CalcFeeWeightResModel> callback) {
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().calcFeeByWeight(json), callback);
    }

}
