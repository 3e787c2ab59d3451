package com.ixvoro.android.transportboss.view.model;

import java.util.LinkedList;
import java.util.List;

/**
 * Groups a site list, per-site rows, one comparison bean and a total count for a site comparison
 * view.
 */
public class SecondSiteDataUIBean {
    public List<SiteUIBean> siteList;
    public List<SecondSiteItemUIBean> secondSiteList;
    public SiteCompareUIBean uiBean;
    public long totalNum;

    public SecondSiteDataUIBean() {
        // Both lists start empty. uiBean is not set here and stays null until assigned.
        siteList = new LinkedList<>();
        secondSiteList = new LinkedList<>();
    }

    /**
     * One site's row with its count, float percent and int color.
     */
    public static class SecondSiteItemUIBean {
        public String siteName;
        public String siteCode;
        public long num;
        public float percent;//相比于一直增强或者降低
        public int color;
    }
}
