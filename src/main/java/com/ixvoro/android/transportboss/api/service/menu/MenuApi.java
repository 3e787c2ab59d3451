/*
 * Retrofit interface for the user-menu endpoint, which takes a JSON string in the form-encoded
 * field req and emits the wrapped UserMenu response.
 */
package com.ixvoro.android.transportboss.api.service.menu;

import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.user.UserMenu;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MenuApi {

    @FormUrlEncoded
    @POST("menu/getMenuKyzgApp")
    Observable<BaseResModel<UserMenu>> getUserMenu(@Field("req") String id);

}
