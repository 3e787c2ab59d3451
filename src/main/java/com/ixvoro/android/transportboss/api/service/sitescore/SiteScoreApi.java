/*
 * Retrofit interface with a single site-score endpoint, a POST with no parameters whose wrapped
 * SiteScore result arrives as an RxJava Observable.
 */
package com.ixvoro.android.transportboss.api.service.sitescore;

import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.sitemodal.SiteScore;

import retrofit2.http.POST;

import rx.Observable;

public interface SiteScoreApi {

    @POST("siteScoreResource/getSiteScore")
    Observable<BaseResModel<SiteScore>> getSiteScore();
}
