package com.ixvoro.android.transportboss.model.sitelocation;

/**
 * One place found by the nearby search (sitelocation/aroundSearch).
 */
public class SiteLocationPoi {

    public String name;
    public String address;
    public String province;
    public String city;
    public String county;
    /**
     * "longitude,latitude", e.g. "120.12345,30.12345"
     */
    public String location;

    /**
     * List state only: whether this row is the picked one. Primitive, so it reads false when not
     * sent.
     */
    public boolean selection;
}
