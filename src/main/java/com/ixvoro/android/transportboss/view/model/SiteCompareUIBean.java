package com.ixvoro.android.transportboss.view.model;

import java.util.LinkedList;
import java.util.List;

/**
 * A site's name, code, count, percent and chart points for comparison.
 */
public class SiteCompareUIBean {
    public String siteName;
    public String siteCode;
    public long num = 0;
    public List<ChartUIBean> chartUIBeanList;
    public float percent;

    public SiteCompareUIBean() {
        // The chart list starts empty, and num is explicitly 0.
        chartUIBeanList = new LinkedList<>();
    }
}
