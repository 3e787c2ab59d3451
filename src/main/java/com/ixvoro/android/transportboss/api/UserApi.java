/*
 * Handles login, personal info and syncing county canton data through the shared API service,
 * delivering each result via BaseApi.subscribe.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.request.AddressReqBean;
import com.ixvoro.android.transportboss.model.request.LoginReqBean;
import com.ixvoro.android.transportboss.model.response.CantonInfoModel;
import com.ixvoro.android.transportboss.model.response.LoginResModel;
import com.ixvoro.android.transportboss.model.response.PersonalResModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.util.JsonUtils;

/**
 * 登录、个人信息及地址同步接口
 */
public class UserApi extends BaseApi {
    /**
     * sync 县级数据
     */
    public void getCantonInfoWithVersion(AddressReqBean req, ResponseCallback<CantonInfoModel> callback) {
        // The address version from PrefsStore overwrites syncVersion on the caller's
        // AddressReqBean before conversion. Any value the caller set is replaced, and the object
        // is changed in place.
        req.syncVersion = PrefsStore.getInstance().getAddressVersion();
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().syncCantonInfo(json), callback);
    }

    /**
     * 登陆
     */
    public void login(LoginReqBean req, ResponseCallback<LoginResModel> callback) {
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().login(json), callback);
    }

    /**
     * 获取个人信息
     */
    public void getPersonalInfo(ResponseCallback<PersonalResModel> callback) {
        // Personal info needs no request, so getSiteInfo is called without arguments.
        subscribe(ApiClient.getApiService().getSiteInfo(), callback);
    }
}
