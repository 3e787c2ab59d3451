/*
 * Client-side notice calls: each method gets a NoticeApi service from ApiClient, turns its input
 * into the req payload, and hands the resulting Observable and callback to BaseApi's subscribe.
 * Queries go as form-encoded JSON strings. Operations on a notice go as multipart lists whose
 * first part is the req JSON, which may be followed by an image file.
 */
package com.ixvoro.android.transportboss.api.service.notice;

import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.api.BaseApi;
import com.ixvoro.android.transportboss.api.ResponseCallback;
import com.ixvoro.android.transportboss.api.ApiClient;
import com.ixvoro.android.transportboss.model.message.BFRMessage;
import com.ixvoro.android.transportboss.model.message.BFRMessageSo;
import com.ixvoro.android.transportboss.model.siteinfoconfirm.SiteConfirmSubmitVo;
import com.ixvoro.android.transportboss.model.sitelocation.ImageUploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NoticeRepo extends BaseApi {
    public void searchRollNotice(ResponseCallback<BFRMessage> callback) {
        NoticeApi service = ApiClient.createService(NoticeApi.class);
        subscribe(service.searchRollNotice(), callback);
    }

    public void searchPopUpNotice(ResponseCallback<BFRMessage> callback) {
        NoticeApi service = ApiClient.createService(NoticeApi.class);
        subscribe(service.searchPopUpNotice(), callback);
    }

    public void searchNotice(BFRMessageSo so, ResponseCallback<BFRMessage> callback) {
        NoticeApi service = ApiClient.createService(NoticeApi.class);
        subscribe(service.searchNotice(JsonUtils.toJson(so)), callback);
    }

    public void searchFirstNotice(ResponseCallback<BFRMessage> callback) {
        NoticeApi service = ApiClient.createService(NoticeApi.class);
        subscribe(service.searchFirstNotice(), callback);
    }

    /**
     * Sends the site confirmation through the operateNotice endpoint as a single multipart req
     * part with no file attached.
     */
    public void submitSiteConfirm(SiteConfirmSubmitVo siteConfirmSubmitVo, ResponseCallback<SiteConfirmSubmitVo> callback) {
        NoticeApi service = ApiClient.createService(NoticeApi.class);
        List<MultipartBody.Part> list = new ArrayList<>();
        list.add(MultipartBody.Part.createFormData("req", JsonUtils.toJson(siteConfirmSubmitVo)));
        subscribe(service.operateNotice(list), callback);
    }

    public void getNoticeInfo(Long sid, ResponseCallback<BFRMessage> callback) {
        NoticeApi service = ApiClient.createService(NoticeApi.class);
        // Only id is set, so the lookup depends on that field alone, and the other BFRMessageSo
        // fields keep their defaults.
        BFRMessageSo so = new BFRMessageSo();
        so.id = sid;
        subscribe(service.getNoticeInfo(JsonUtils.toJson(so)), callback);
    }

    public void operateNoticeWithImage(BFRMessage message, String path,
                                       ResponseCallback<ImageUploadResult> callback) {
        NoticeApi service = ApiClient.createService(NoticeApi.class);
        List<MultipartBody.Part> list = new ArrayList<>();
        list.add(MultipartBody.Part.createFormData("req", JsonUtils.toJson(message)));
        // A null path sends the message alone; otherwise the image is added after the req part.
        if (path != null) {
            File file = new File(path);
            // This part is labelled image/jpeg whatever the file holds. OkHttp reads the file only
            // when the request body is written, so a missing file fails when the request is sent,
            // not here.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // Evaluates to the fixed name "file0" on every upload.
            String fileName = "file" + 0;
            list.add(MultipartBody.Part.createFormData("signPicture", fileName, requestBody));
        }
        subscribe(service.operateNoticeWithImage(list), callback);
    }
}
