/*
 * Retrofit interface for two cargo-route endpoints: one sends a JSON query string as the form
 * field req, and the other posts nothing and returns organisation data.
 */
package com.ixvoro.android.transportboss.api.service.cargoroute;

import com.ixvoro.android.transportboss.model.cargoroute.BLOrganization;
import com.ixvoro.android.transportboss.model.cargoroute.CargoRouteInfo;
import com.ixvoro.android.transportboss.model.response.BaseResModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CargoRouteApi {

    /**
     * The id parameter holds a whole JSON string, since CargoRouteRepo passes the serialized
     * CargoRouteSo here.
     */
    @FormUrlEncoded
    @POST("precision/searchPrecisionLoad")
    Observable<BaseResModel<CargoRouteInfo>> searchCargoRouteLoad(@Field("req") String id);

    @POST("precision/searchOrgInfo")
    Observable<BaseResModel<BLOrganization>> searchOrganization();
}
