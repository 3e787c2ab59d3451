/*
 * Retrofit interface for the notice endpoints. Searches and detail lookups send a JSON string as
 * the form field req, and the pop-up, roll and first-notice queries post no parameters. Both
 * operateNotice variants post multipart parts to the same path and differ only in how the response
 * is typed.
 */
package com.ixvoro.android.transportboss.api.service.notice;

import com.ixvoro.android.transportboss.model.message.BFRMessage;
import com.ixvoro.android.transportboss.model.response.BaseResModel;
import com.ixvoro.android.transportboss.model.sitelocation.ImageUploadResult;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface NoticeApi {

    @FormUrlEncoded
    @POST("bossAppNotice/getNoticeInfo")
    Observable<BaseResModel<BFRMessage>> getNoticeInfo(@Field("req") String messageSo);

    @FormUrlEncoded
    @POST("bossAppNotice/searchNotice")
    Observable<BaseResModel<BFRMessage>> searchNotice(@Field("req") String messageSo);

    @POST("bossAppNotice/searchNoticePopUp")
    Observable<BaseResModel<BFRMessage>> searchPopUpNotice();

    @POST("bossAppNotice/searchNoticeRoll")
    Observable<BaseResModel<BFRMessage>> searchRollNotice();

    /**
     * The annotation gives no part name, so each MultipartBody.Part carries its own form-data
     * name, such as req or signPicture from NoticeRepo.
     */
    @Multipart
    @POST("bossAppNotice/operateNotice")
    Observable<BaseResModel<ImageUploadResult>> operateNoticeWithImage(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("bossAppNotice/operateNotice")
    Observable<BaseResModel<BFRMessage>> operateNotice(@Part List<MultipartBody.Part> parts);

    /**
     * url：/bossAppNotice/searchFirstNotice
     * param：-
     */
    @POST("bossAppNotice/searchFirstNotice")
    Observable<BaseResModel<BFRMessage>> searchFirstNotice();
}
