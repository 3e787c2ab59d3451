package com.ixvoro.android.transportboss.model.sitelocation;

/**
 * Query of the nearby search (sitelocation/aroundSearch).
 */
public class SiteLocationSo {

    /**
     * Search text; null searches around the location only.
     */
    public String address;
    /**
     * Centre point, longitude first: "120.12345,30.12345"
     */
    public String location;
    /**
     * Search radius around location
     */
    public Long radius;
    /**
     * Page size
     */
    public Long offset;
    /**
     * Page number, from 1
     */
    public Long page;
}
