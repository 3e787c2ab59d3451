/*
 * Retrofit interface declaring the annual-bill endpoint, a POST with no parameters whose wrapped
 * AnnualBillData result arrives as an RxJava Observable.
 */
package com.ixvoro.android.transportboss.api.service.annualbill;

import com.ixvoro.android.transportboss.model.annualbill.AnnualBillData;
import com.ixvoro.android.transportboss.model.response.BaseResModel;

import retrofit2.http.POST;

import rx.Observable;

public interface AnnualBillApi {

    @POST("siteScoreResource/getSiteAnnualBill")
    Observable<BaseResModel<AnnualBillData>> getSiteAnnualBill();
}
