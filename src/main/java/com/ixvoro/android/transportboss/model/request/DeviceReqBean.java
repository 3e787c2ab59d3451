package com.ixvoro.android.transportboss.model.request;

import com.ixvoro.android.transportboss.util.AppUtils;

public class DeviceReqBean {
    public String deviceid; // 手机唯一Id

    /**
     * Filled from AppUtils each time a bean is constructed, so every new bean queries the device
     * again.
     */
    public String devicemodel = AppUtils.getInstance().getDeviceModel(); // 手机型号

    public String imei; // 手机串号

    public String imsi; // 手机卡号

    public String key;   // 业务号码    PHS_LOGIN_USERNAME  PHS_LOGIN_SITEID PHS_BUSINESS_TYPE

    public String phonenumber; // 手机号码

    public String systemtype = "Android"; // 系统类型

    public String systemversion = AppUtils.getInstance().getSystemVersion(); // 系统版本

}
