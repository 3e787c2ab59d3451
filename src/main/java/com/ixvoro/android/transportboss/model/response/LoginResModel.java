/*
 * Login response carrying the user's identity, owning site, company, token, avatar path and alert
 * threshold. toUserBean turns it into the app's UserModel.
 */
package com.ixvoro.android.transportboss.model.response;

import com.ixvoro.android.transportboss.config.model.UserModel;

/**
 * Description：登录
 */
public class LoginResModel {
    /**
     * 用户ID
     */
    public Long id;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 中文名称
     */
    public String userNameCN;
    /**
     * 所属营运部门id
     */
    public Long ownerSiteId;
    /**
     * 所属营运部门编码
     */
    public String ownerSiteCode;
    /**
     * 所属营运部门名称
     */
    public String ownerSiteName;

    public String token;

    public String filePath;

    public Long companyId;

    public String companyName;

    /**
     * Balance alert threshold held as a Double, unlike the String thresholds in
     * AccountBalanceResModel.
     */
    public Double alertMoney1;

    public String businessType;

    /**
     * 是否是弱密码
     */
    public Boolean weakPassword;


    /**
     * Copies fields one to one into a new UserModel, storing filePath as avatarUrl. weakPassword
     * is not copied, so code needing it must read it from this response.
     */
    public UserModel toUserBean() {
        UserModel userModel = new UserModel();
        userModel.id = id;
        userModel.userName = userName;
        userModel.userNameCN = userNameCN;
        userModel.ownerSiteId = ownerSiteId;
        userModel.ownerSiteCode = ownerSiteCode;
        userModel.ownerSiteName = ownerSiteName;
        userModel.token = token;
        userModel.alertMoney1 = alertMoney1;
        userModel.avatarUrl = filePath;
        userModel.companyId = companyId;
        userModel.companyName = companyName;
        userModel.businessType = businessType;
        return userModel;
    }
}
