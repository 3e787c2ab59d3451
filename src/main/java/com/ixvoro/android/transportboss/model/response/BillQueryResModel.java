/*
 * Waybill tracking result. It holds sender and receiver contacts, cargo measures, fees and the
 * current state, with traceDetailList holding the scan history as TraceDetail entries.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Description：运单轨迹
 */
public class BillQueryResModel {

    // 发件人信息
    public String sendPerson;
    public String sendPhone;
    public String sendAddress;
    // 收件人信息
    public String acceptPerson;
    public String acceptPhone;
    public String acceptAddress;

    // 代收货款
    public Double codMoney;
    // 目前状态
    public String state;

    // 重量 kg
    public Double weight;

    // 体积
    public Double cubic;

    // 包裹数
    public Integer amount;

    // 实际重量 kg
    public Double actualWeight;

    // 费用
    public Double paymentFee;

    // 增值服务
    public String valueAddService;

    /** 具体物品*/
    public String cargo;

    /**
     * 目前状态中文描述，eg:转单、修改
     */
    public String alterStatusDesc;
    /**
     * Raw status value kept beside the readable alterStatusDesc above.
     */
    public String alterStatus;


    /**
     * 运单轨迹集合
     */
    public List<TraceDetail> traceDetailList;

    /**
     * One scan event of the trace, with its type, time and free-text memo. It is a static nested
     * class, so it can be built without an outer instance.
     */
    public static class TraceDetail {
        /**
         * 扫描类型 eg:已发件、入仓、出仓、已到件、已签收等
         */
        public String scanType;
        /**
         * 扫描时间
         */
        public DateTime time;
        /**
         * 扫描内容
         */
        public String memo;
    }
}
