/*
 * Loads a user's menu: fetchUserMenu gets the MenuApi service through createMenuApi, wraps the
 * user id in a UserMenu object serialized as JSON, and subscribes the call with the caller's
 * callback through BaseApi.
 */
package com.ixvoro.android.transportboss.api.service.menu;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.api.BaseApi;
import com.ixvoro.android.transportboss.api.ResponseCallback;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.user.UserMenu;

public class MenuRepo extends BaseApi {

    public MenuApi createMenuApi() {
        return ApiClient.createService(MenuApi.class);
    }

    public void fetchUserMenu(Long id, ResponseCallback<UserMenu> callback) {
        MenuApi service = createMenuApi();
        // UserMenu serves as the request body here, and userId is the only field set before
        // serialization.
        UserMenu userMenu = new UserMenu();
        userMenu.userId = id;
        subscribe(service.getUserMenu(JsonUtils.toJson(userMenu)), callback);
    }
}
