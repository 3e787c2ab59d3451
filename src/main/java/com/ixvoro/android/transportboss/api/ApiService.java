/*
 * Declares the backend endpoints as a Retrofit interface, each a POST to a path relative to the
 * base URL chosen in ApiClient.createService. Methods marked @FormUrlEncoded send one form field
 * named req holding a string the caller builds. Parameterless methods send no fields, and
 * uploadCaptainFiles sends a list of multipart parts. Every method returns an RxJava 1 Observable,
 * enabled by the RxJavaCallAdapterFactory registered in ApiClient. Its item is a BaseResModel
 * parsed by that client's Jackson mapper. The HTTP call runs when the Observable is subscribed. It
 * carries AuthInterceptor's headers because every proxy shares one OkHttpClient.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.request.AbNormalData.AbNormalDataResModel;
import com.ixvoro.android.transportboss.model.request.cargocompletion.CargoCompletionInfo;
import com.ixvoro.android.transportboss.model.response.AccountBalanceResModel;
import com.ixvoro.android.transportboss.model.response.ArrivalResModel;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.response.BillQueryResModel;
import com.ixvoro.android.transportboss.model.response.BillStatisticsResModel;
import com.ixvoro.android.transportboss.model.response.CalcFeeWeightResModel;
import com.ixvoro.android.transportboss.model.response.CantonInfoModel;
import com.ixvoro.android.transportboss.model.response.ClerkDetailResModel;
import com.ixvoro.android.transportboss.model.response.ClerkListResModel;
import com.ixvoro.android.transportboss.model.response.ClerkSendDetailResModel;
import com.ixvoro.android.transportboss.model.response.CreateWXAliPayOrderResModel;
import com.ixvoro.android.transportboss.model.response.CustomerDetailResModel;
import com.ixvoro.android.transportboss.model.response.CustomerItemResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutDetailResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutResModel;
import com.ixvoro.android.transportboss.model.response.CustomerOutTrendResModel;
import com.ixvoro.android.transportboss.model.response.FineListResModel;
import com.ixvoro.android.transportboss.model.response.FirstPageResModel;
import com.ixvoro.android.transportboss.model.response.LoginResModel;
import com.ixvoro.android.transportboss.model.response.OperationDayMonthResModel;
import com.ixvoro.android.transportboss.model.response.PersonalResModel;
import com.ixvoro.android.transportboss.model.response.RechargeBillDetailResModel;
import com.ixvoro.android.transportboss.model.response.RechargeRecordItemResModel;
import com.ixvoro.android.transportboss.model.response.SecondResModel;
import com.ixvoro.android.transportboss.model.response.ShipmentsDataResModel;
import com.ixvoro.android.transportboss.model.response.SignNumDetailItemResModel;
import com.ixvoro.android.transportboss.model.response.SignNumStateItemResModel;
import com.ixvoro.android.transportboss.model.response.SignResModel;
import com.ixvoro.android.transportboss.model.response.costcalc.AddressParseResult;
import com.ixvoro.android.transportboss.model.response.costcalc.CostCalcResult;
import com.ixvoro.android.transportboss.model.response.financial.BalanceDetailBillPercent;
import com.ixvoro.android.transportboss.model.sitelocation.ImageUploadResult;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocation;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocationPoi;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ApiService {

    /**
     * 罚款
     */
    @FormUrlEncoded
    @POST("balanceDetail/searchBalanceDetailForTransportBoss")
    rx.Observable<BaseResModel<FineListResModel>> searchFineList(
            @Field("req") String req
    );

    /*
        登陆请求
     */
    @FormUrlEncoded
    @POST("user/loginForTransportBoss")
    rx.Observable<BaseResModel<LoginResModel>> login(@Field("req") String loginModel);

    /**
     * 获取部分客户发货量
     */
    @FormUrlEncoded
    @POST("cargoQuantity/searchCustomerSendCargoQuantityList")
    rx.Observable<BaseResModel<CustomerOutResModel>> getCustomerSendList(
            @Field("req") String customerId
    );

    /**
     * 获取所有的客户信息
     */
    @POST("codCustomer/searchCustomerForTransportBoss")
    rx.Observable<BaseResModel<CustomerItemResModel>> searchCustomers();

    //支付宝下单接口
    @FormUrlEncoded
    @POST("alipay/aliOrWeixinCharge")
    rx.Observable<BaseResModel<CreateWXAliPayOrderResModel>> createPayOrder(
            @Field("req") String req
    );

    /**
     * 获取5个状态的个数
     */
    @POST("transOrder/searchTransOrderStatusCountForTransportBoss")
    Observable<BaseResModel<SignNumStateItemResModel>> countSignStatus();

    /**
     * 获取站点信息
     */
    @POST("siteService/getSiteForTransportBoss")
    Observable<BaseResModel<PersonalResModel>> getSiteInfo();

    /**
     * 对账余额
     */
    @POST("balanceAccountService/getAccountBySiteId")
    Observable<BaseResModel<AccountBalanceResModel>> getAccountBalance();

    /*
     * 找回密码-发送验证码
     */
    @FormUrlEncoded
    @POST("user/generateVerifyCodeForResetPassword")
    Observable<BaseResModel<String>> generateResetCode(
            @Field("req") String mobile
    );

    /**
     * 上传文件
     */
    @Multipart
    @POST("sitelocation/uploadCaptainFile")
    Observable<BaseResModel<ImageUploadResult>> uploadCaptainFiles(@Part List<MultipartBody.Part> parts);


    /**
     * 货量-获取部门货量
     */
    @FormUrlEncoded
    @POST("cargoQuantity/searchSiteSubTotalCargoQuantity")
    Observable<BaseResModel<CargoCompletionInfo>> getSiteSubTotal(
            @Field("req") String cargoCompletionData
    );

    /**
     * 货量-获取部门货量完成百分比
     */
    @FormUrlEncoded
    @POST("cargoQuantity/searchSubSitePercentCargoQuantity")
    Observable<BaseResModel<SecondResModel>> getSubSitePercent(
            @Field("req") String cargoCompletionData
    );

    /**
     * 同步省市区县街道信息
     */
    @FormUrlEncoded
    @POST("cantonInfoService/syncCantonInfoForTransportBoss")
    Observable<BaseResModel<CantonInfoModel>> syncCantonInfo(
            @Field("req") String id
    );

    /**
     * 根据地址解析出当前地址所属网点，省，市，区县，街道
     */
    @FormUrlEncoded
    @POST("siteaddress/parseSiteByAddressForBossApp")
    Observable<BaseResModel<AddressParseResult>> parseSiteByAddress(
            @Field("req") String address
    );

    /**
     * 货量-获取部门签收货量完成实例
     */
    @FormUrlEncoded
    @POST("cargoQuantity/searchSiteSignCargoQuantity")
    Observable<BaseResModel<SignResModel>> getSiteSignQuantity(
            @Field("req") String currentDate
    );

    /**
     * <p>
     * 分析-分析日期对账单查询
     */
    @FormUrlEncoded
    @POST("balanceDetail/searchBalanceDetailTotal")
    Observable<BaseResModel<BillStatisticsResModel>> getBalanceTotal(
            @Field("req") String currentDate
    );

    /**
     * Posts the caller's string as the req form field to codCustomer/getCustomer. Retrofit
     * URL-encodes the value, so callers pass it unescaped. The reply is read into
     * BaseResModel<CustomerDetailResModel>. Because ApiClient disables FAIL_ON_UNKNOWN_PROPERTIES,
     * response fields the model lacks are ignored rather than causing an error. The parameter is
     * named customerId, but the server receives whatever string is passed, under the name req.
     * Like every method here, it emits through an Observable that performs the call on
     * subscription, so subscribing twice posts twice.
     */
    @FormUrlEncoded
    @POST("codCustomer/getCustomer")
    Observable<BaseResModel<CustomerDetailResModel>> getCustomer(
            @Field("req") String customerId
    );

    //订单中心接口
    @FormUrlEncoded
    @POST("transOrder/searchTransOrderForTransportBoss")
    Observable<BaseResModel<CustomerOutDetailResModel>> getTransOrder(
            @Field("req") String customerId
    );

    /**
     * 站点货量-获取业务员签收货量完成实例
     */
    @FormUrlEncoded
    @POST("cargoQuantity/searchDispatcherSignCargoQuantityList")
    Observable<BaseResModel<ClerkListResModel>> getClerkSignList(
            @Field("req") String currentDate
    );


    /**
     * 账单查询充值记录
     */
    @FormUrlEncoded
    @POST("alipay/searchAlipay")
    Observable<BaseResModel<RechargeRecordItemResModel>> searchRecharges( //查询每日充值记录
                                                                       @Field("req") String requestModel
    );

    /**
     * 查询订单签收
     */
    @FormUrlEncoded
    @POST("transOrder/searchTransOrderByStatusForTransportBoss")
    Observable<BaseResModel<SignNumDetailItemResModel>> searchOrdersByStatus(
            @Field("req") String requestModel
    );


    @FormUrlEncoded
    @POST("transOrderMeasureCalcFee/measureCalcFeeForBossApp")
    Observable<BaseResModel<CostCalcResult>> calcFeeByMeasure(
            @Field("req") String requestModel
    );


    /**
     * 货量-获取部门到件货量完成实例
     */
    @FormUrlEncoded
    @POST("cargoQuantity/searchSiteArrivalCargoQuantity")
    Observable<BaseResModel<ArrivalResModel>> getSiteArrival(
            @Field("req") String currentDate
    );

    /*
     * 重置密码
     */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<BaseResModel> resetPassword(
            @Field("req") String recRequest
    );

    //体积称重查价格
    @FormUrlEncoded
    @POST("orderitem/calcFeeWeightForTransportBoss")
    Observable<BaseResModel<CalcFeeWeightResModel>> calcFeeByWeight(
            @Field("req") String requestModel
    );

    //首页
    @FormUrlEncoded
    @POST("cargoQuantity/homeForTransportBoss")
    Observable<BaseResModel<FirstPageResModel>> getHomeData(
            @Field("req") String currentDate
    );

    /**
     * 查询充值记录详情
     */
    @FormUrlEncoded
    @POST("alipay/getAlipay")
    Observable<BaseResModel<RechargeBillDetailResModel>> getRechargeDetail(
            @Field("req") String requestModel
    );

    /**
     * 货量-获取部分客户发货量
     */
    @FormUrlEncoded
    @POST("cargoQuantity/searchCustomerSendCargoQuantity")
    Observable<BaseResModel<CustomerOutTrendResModel>> getCustomerSendTrend(
            @Field("req") String startDateEndDate
    );


    /**
     * 更新当前位置
     */
    @FormUrlEncoded
    @POST("sitelocation/edit")
    Observable<BaseResModel<SiteLocation>> editSiteLocation(
            @Field("req") String location
    );

    //获取当前位置
    @POST("sitelocation/find")
    Observable<BaseResModel<SiteLocation>> findSiteLocation();

    /**
     * 查询周边网点
     */
    @FormUrlEncoded
    @POST("sitelocation/aroundSearch")
    Observable<BaseResModel<SiteLocationPoi>> searchAroundSites(
            @Field("req") String location
    );


    /**
     * 获取网点所有的子网点的的发货量
     */
    @FormUrlEncoded
    @POST("cargoQuantity/searchSiteSendCargoQuantity")
    Observable<BaseResModel<ShipmentsDataResModel>> getSiteSendQuantity(
            @Field("req") String currentData
    );

    /*
     * 业务员发货详细(App站发货)
     */
    @FormUrlEncoded
    @POST("cargoQuantity/searchDispatcherSignCargoQuantity")
    Observable<BaseResModel<ClerkSendDetailResModel>> getClerkSendDetail(
            @Field("req") String qureRequest
    );

    /**
     * 运单轨迹查询
     */
    @FormUrlEncoded
    @POST("transOrder/searchTransOrderTraceOutForTransportBoss")
    Observable<BaseResModel<BillQueryResModel>> queryOrderTrace(
            @Field("req") String phoneNumberOrBillNumber
    );

    //获取异常数据
    @FormUrlEncoded
    @POST("site/abnormalData")
    Observable<BaseResModel<AbNormalDataResModel>> getAbnormalData(
            @Field("req") String abnormalRequestModel
    );


    /**
     * 分析-分析日期对账单查询(百分比)
     */
    @FormUrlEncoded
    @POST("balanceDetail/searchBalanceStatementPercent")
    Observable<BaseResModel<BalanceDetailBillPercent>> getBalancePercent(
            @Field("req") String days
    );

    /**
     * 站点货量-获取操作日月货量
     */
    @FormUrlEncoded
    @POST("cargoQuantity/searchSiteTotalCargoQuantity")
    Observable<BaseResModel<OperationDayMonthResModel>> getSiteTotalQuantity(
            @Field("req") String currentDate
    );


    /**
     * Shares the codCustomer prefix with getCustomer but posts to codCustomer/getUser and parses
     * BaseResModel<ClerkDetailResModel>. The req value is sent exactly as given. The userId and
     * siteId headers that AuthInterceptor adds come from the stored user, independent of this
     * argument. Because the body type is the parsed model, the RxJava adapter delivers a failed
     * connection, a timeout or a non-2xx status to subscribers through onError instead of emitting
     * an item. Subscribers therefore need an error handler.
     */
    @FormUrlEncoded
    @POST("codCustomer/getUser")
    Observable<BaseResModel<ClerkDetailResModel>> getClerkDetail(
            @Field("req") String userId
    );

    /*
     * 校验验证码和获取用户列表
     */
    @FormUrlEncoded
    @POST("user/checkVerifyCodeAndGetUserList")
    Observable<BaseResModel<UserModel>> checkVerifyCodeAndGetUsers(
            @Field("req") String recRequest
    );

}
