/*
 * Fetches the site score by creating SiteScoreApi through ApiClient and passing the Observable of
 * that parameterless request, with the caller's callback, to BaseApi's subscribe.
 */
package com.ixvoro.android.transportboss.api.service.sitescore;

import com.ixvoro.android.transportboss.api.BaseApi;
import com.ixvoro.android.transportboss.api.ResponseCallback;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.sitemodal.SiteScore;

public class SiteScoreRepo extends BaseApi {

    public void fetchSiteScore(ResponseCallback<SiteScore> callback) {
        SiteScoreApi service = ApiClient.createService(SiteScoreApi.class);
        subscribe(service.getSiteScore(), callback);
    }
}
