/*
 * Login request fields that toLoginInfo copies into a LoginModel.
 */
package com.ixvoro.android.transportboss.model.request;

import com.ixvoro.android.transportboss.config.model.LoginModel;

/**
 * 登录参数
 */

public class LoginReqBean {

    // 用户名Id
    public String userName;

    //密码
    public String password;

    public String deviceID;

    /**
     * Builds a new LoginModel on each call and copies the three field references, so later
     * reassignments here do not reach a model already returned.
     */
    public LoginModel toLoginInfo() {
        LoginModel loginInfo = new LoginModel();
        loginInfo.userName = userName;
        loginInfo.password = password;
        loginInfo.deviceID = deviceID;
        return loginInfo;
    }
}
