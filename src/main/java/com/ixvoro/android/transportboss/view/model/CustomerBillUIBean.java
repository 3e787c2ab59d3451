/*
 * Flat record of one customer waybill. Every field is a String, including the weights and times,
 * so values must be formatted before they are assigned and parsed again before any arithmetic.
 */
package com.ixvoro.android.transportboss.view.model;

public class CustomerBillUIBean {
    public String id;
    public String customerCode;                     //客户代码
    public String sendName;                         //寄件人名字
    public String receiveName;                      //收件人名字
    public String recordDestAddress;                //目的站
    public String scanDestAddress;             //目的地址
    public String transType;               //产品类型
    public String site1Weight;                    //重量(转单仓库)
    public String site2Weight;                    //重量(dtk总部快递分部)
    public String signTime;                         //签收时间
    public String signDestAddress;                  //签收地址
    public String firstSendTime;    //首次发件扫描日期
    public String lastUpdateTime;   //最后一次更新的时间
    public String centerWeight;     //重量(中心签收)
}
