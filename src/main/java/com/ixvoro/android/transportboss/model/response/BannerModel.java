/*
 * Banner or recommendation entry with image, page and H5 links. linkType is an int flag for the H5
 * path, and id, regulationId and skuId are primitives that read 0 when absent.
 */
package com.ixvoro.android.transportboss.model.response;

public class BannerModel {

    /**
     * 广告id
     */
    public long id;
    /**
     * 图片链接
     */
    public String imageUrl;
    /**
     * 页面链接
     */
    public String url;
    /**
     * 是否走H5链接
     */
    public int linkType;
    /**
     * H5地址
     */
    public String hurl;
    /**
     * 标题
     */
    public String title;
    /**
     * 法律法规ID
     */
    public long regulationId;

    /**
     * 首页推荐类型
     */
    public String homePageRecommType;

    public long skuId;
}
