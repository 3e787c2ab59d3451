/*
 * Wraps the site survey calls: nearby POI search, reading and saving the survey's address and
 * images, and image upload. All of them go through the shared API service and BaseApi.subscribe.
 * JSON requests are converted with JsonUtils.toJson, while upload takes ready multipart parts and
 * getSiteLocation takes no arguments.
 */
package com.ixvoro.android.transportboss.api;

import com.ixvoro.android.transportboss.model.sitelocation.ImageUploadResult;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocation;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocationPoi;
import com.ixvoro.android.transportboss.model.sitelocation.SiteLocationSo;
import com.ixvoro.android.transportboss.util.JsonUtils;

import java.util.List;

import okhttp3.MultipartBody;

public class SiteLocationApi extends BaseApi {

    /**
     * 获取网点勘察poi 信息
     */
    public void getSiteLocationPoi(SiteLocationSo req, ResponseCallback<SiteLocationPoi> callback) {
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().searchAroundSites(json), callback);
    }

    /**
     * 获取网点勘察的图片和地址信息
     */
    public void getSiteLocation(ResponseCallback<SiteLocation> callback) {
        subscribe(ApiClient.getApiService().findSiteLocation(), callback);
    }

    /**
     * 保存网点勘察的 地址和图片信息
     */
    public void saveSiteLocation(SiteLocation req, ResponseCallback<SiteLocation> callback) {
        String json = JsonUtils.toJson(req);
        subscribe(ApiClient.getApiService().editSiteLocation(json), callback);
    }

    /**
     * 上传图片
     */
    public void uploadImages(List<MultipartBody.Part> req, ResponseCallback<ImageUploadResult> callback) {
        // The caller must build the multipart parts, which are passed to uploadCaptainFiles
        // unchanged.
        subscribe(ApiClient.getApiService().uploadCaptainFiles(req), callback);
    }
}
