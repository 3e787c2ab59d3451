/*
 * Request for the points front page by site id and site code, with an optional activity id.
 */
package com.ixvoro.android.transportboss.model.jf;

public class FirstPageJfSo {
    public Long siteId;
    public String siteCode;

    /**
     * Boxed, so it can stay null when no activity is given.
     */
    public Long canJoinId;   //可参与活动Id （非必填）  
}
