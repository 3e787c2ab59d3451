/*
 * One sub-site's value and share. color is a primitive int line color that reads 0 when not set.
 */
package com.ixvoro.android.transportboss.model.response;

public class SonSiteWeiModel {
    /**
     * 子网点id
     */
    public Long siteId;
    /**
     * 子网点名称
     */
    public String siteName;
    /**
     * 数量
     */
    public Double num;
    /**
     * 占比
     */
    public Double percent;
    /**
     * 标志线条颜色
     */
    public int color;
}
