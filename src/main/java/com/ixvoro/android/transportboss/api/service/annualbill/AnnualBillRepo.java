/*
 * Fetches the site annual bill by building the AnnualBillApi service through ApiClient and passing
 * its Observable, with the caller's callback, to BaseApi's subscribe.
 */
package com.ixvoro.android.transportboss.api.service.annualbill;

import com.ixvoro.android.transportboss.api.BaseApi;
import com.ixvoro.android.transportboss.api.ResponseCallback;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.annualbill.AnnualBillData;

public class AnnualBillRepo extends BaseApi {

    public void fetchAnnualBill(ResponseCallback<AnnualBillData> callback) {
        AnnualBillApi service = ApiClient.createService(AnnualBillApi.class);
        subscribe(service.getSiteAnnualBill(), callback);
    }
}
