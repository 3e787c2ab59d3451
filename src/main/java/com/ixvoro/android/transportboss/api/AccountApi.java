/*
 * Wraps two account calls, sending a verification code and changing a password. Each converts its
 * request with JsonUtils.toJson, passes the string to the shared API service and lets
 * BaseApi.subscribe deliver the result on the main thread.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.model.request.ChangePasswordModel;
import com.ixvoro.android.transportboss.model.request.CodeReqModel;
import com.ixvoro.android.transportboss.util.JsonUtils;

public class AccountApi extends BaseApi {

    /**
     * 发送验证码
     */
    public void sendVerificationCode(CodeReqModel req, ResponseCallback<String> callback) {
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().generateResetCode(json), callback);
    }

    /**
     * 修改密码
     */
    public void changePassword(ChangePasswordModel req, ResponseCallback<UserModel> callback) {
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().checkVerifyCodeAndGetUsers(json), callback);
    }

}
