package com.ixvoro.android.transportboss.model.siteinfoconfirm;

import java.util.List;

/**
 * A site's inventory answers (网点盘点). All values are boxed, so null means not filled in.
 */
public class SiteInventoryVo {

    // 资源配备
    public Integer siteArea;                   //独立场地面积
    public Boolean hasPlatform;                //场地是否有平台
    public List<SiteInventoryInfoL2> submitAcquireVehicleVos; //交接件运力
    public List<SiteInventoryInfoL2> dispatchVehicleVos;      //派件运力
    public Integer motorForkliftCount;         //机动叉车数量
    public Integer manualForkliftCount;        //手动液压叉车数量
    public Integer dragTrayCount;              //托盘数量
    public List<SiteInventoryInfoL2> operatorVos;        //操作工
    public List<SiteInventoryInfoL2> dispatcherVos;      //派件员
    public List<SiteInventoryInfoL2> customerServiceVos; //客服人员
    public Integer administrationFinanceCount; //行政/财务人员数量
    public Integer managementCount;            //专属管理人员数量
    public Boolean hasOutCustomerService;      //是否接入外包客服

    // 其它信息
    public String historyExperience;           //历史经验
    public String entryTime;                   //物流入行时间(年份)
    /**
     * 经营同行, names joined with "、", or "无"
     */
    public String businessPeers;
    public Boolean hasExpressDelivery;         //是否经营快递
    public Integer investment;                 //投资金额
    public Integer cashFlow;                   //现金流预估
    public Integer nextMonthQuantity;          //预计下月新增业务
    public Integer partnerCount;               //合作伙伴数量
}
