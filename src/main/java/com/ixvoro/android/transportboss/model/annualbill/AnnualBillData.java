package com.ixvoro.android.transportboss.model.annualbill;

/**
 * Annual bill figures. Most fields are Strings kept as received; only siteAmt, coverCity and
 * openDays are numbers, and they are boxed, so each can be null.
 */
public class AnnualBillData {

    public String customerName;             //公司名
    public String cars;                     //车数
    public String coverArea;                //覆盖区域
    public String maxDay;                   //最远达达时间
    public String siteName;                 //合作点部
    public String customerSendOrSign;       //发件票数、签收票数
    public String maxWeight;                //最大件重量(kg)
    public String siteStar;                 //点部星级
    public String farCity;                  //最远地区
    public Integer siteAmt;                  //拉单票数Cnee开头
    public Integer coverCity;               //覆盖地区
    /**
     * Counted in weeks, so 52 means about one year.
     */
    public Integer openDays;                //合作年限 最小单位：周
    public String siteScore;                //点部分数
    public String customerWeightRate;       //重货率
    public String coverAreaRate;            //覆盖率
    public String convertKm;                //实际被分拨的公里
    public String newDay;                   //最近达达时间,
    public String newType;                  //最近达达票号,
    public String sendOrSign;               //	曾经最近一次发签收,
    public String sortRate;                 //自动分拣率

}
