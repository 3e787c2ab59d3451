/*
 * Query parameters for customer price offers: the site, an optional offer id, and paging.
 */
package com.ixvoro.android.transportboss.model.customerpriceoffer;

public class CustomerPriceSo {


    public Long siteId;//当前登陆用户所在网点
    public Long customerQuotationId;  //客户报价单id

    /**
     * Boxed, so unset paging values stay null rather than 0.
     */
    public Integer currentPage;//当前页码
    public Integer pageSize;//一页大小

}
