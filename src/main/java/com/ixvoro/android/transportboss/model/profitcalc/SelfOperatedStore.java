/*
 * One site with its contract area site; the primitive selfOperatedSiteFlag defaults to false.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

/**
 * 类描述：自营网点接口返回model
 */
public class SelfOperatedStore {

    public String siteName;

    public Long siteId;

    public Long contractAreaSiteId;

    public String contractAreaSiteName;

    public boolean selfOperatedSiteFlag;

}
