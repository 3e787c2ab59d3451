/*
 * Sends API calls to their endpoint URLs through ApiClient.
 */
package com.ixvoro.android.bpush.api;

import com.ixvoro.android.bpush.api.implement.BPResponse;
import com.ixvoro.android.bpush.api.implement.PushRequest;

public class ApiService {

    /**
     * Computed once when ApiService is initialized, so ApiConfig.useTestServer must run before
     * this class is first used or the switch is ignored.
     */
    private static final String REGISTER_URL = ApiConfig.baseUrl + "register";
    private static final String LOGOUT_URL = ApiConfig.baseUrl + "register/userLogOut";
    private static final String CALLBACK_URL = ApiConfig.baseUrl + "callback";

    public static void register(PushRequest param, ApiCallback<BPResponse<String>> callback) {
        ApiClient.getInstance().sendRequest(REGISTER_URL, param, callback);
    }

}
