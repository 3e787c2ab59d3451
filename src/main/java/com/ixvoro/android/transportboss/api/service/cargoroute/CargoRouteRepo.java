/*
 * Wraps CargoRouteApi. Each method builds the service from ApiClient, turns any query object into
 * JSON for the req field, and passes the Observable and the caller's callback to BaseApi's
 * subscribe.
 */
package com.ixvoro.android.transportboss.api.service.cargoroute;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.api.BaseApi;
import com.ixvoro.android.transportboss.api.ResponseCallback;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.cargoroute.BLOrganization;
import com.ixvoro.android.transportboss.model.cargoroute.CargoRouteInfo;
import com.ixvoro.android.transportboss.model.cargoroute.CargoRouteSo;

public class CargoRouteRepo extends BaseApi {

    public void requestOrganization(ResponseCallback<BLOrganization> callback) {
        CargoRouteApi service = ApiClient.createService(CargoRouteApi.class);
        subscribe(service.searchOrganization(), callback);
    }

    /**
     * The search object is sent as one JSON string in the req form field rather than as separate
     * form fields, so its field names are set by JsonUtils and not by CargoRouteApi.
     */
    public void requestCargoRoute(CargoRouteSo so, ResponseCallback<CargoRouteInfo> callback) {
        CargoRouteApi service = ApiClient.createService(CargoRouteApi.class);
        subscribe(service.searchCargoRouteLoad(JsonUtils.toJson(so)), callback);
    }
}
