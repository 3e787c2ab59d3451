package com.ixvoro.android.transportboss.model.sitelocation;

/**
 * The site's store address and its two store photos (网点门店地址). Read from sitelocation/find,
 * sent to sitelocation/edit, and passed between the location screens as JSON.
 */
public class SiteLocation {

    public Long siteId;
    public String siteCode;
    public String siteName;

    /**
     * 门店名称 (the picked POI's name)
     */
    public String label;
    public String provinceName;
    public String cityName;
    public String countyName;
    /**
     * 详细地址. A location without it counts as not set.
     */
    public String address;

    /**
     * Coordinates of the picked POI, filled by parseLatLng.
     */
    public Double longitude;
    public Double latitude;

    /**
     * 门店正面照片: uploaded file id and URL
     */
    public Long siteForwardId;
    public String siteForwardUrl;
    /**
     * 门店侧面照片: uploaded file id and URL
     */
    public Long siteAfterId;
    public String siteAfterUrl;

    /**
     * Reads a POI location string, longitude first then latitude, e.g. "120.12345,30.12345" (the
     * same order the nearby search sends). A null or malformed string leaves both values as they
     * were.
     */
    public void parseLatLng(String location) {
        if (location == null) {
            return;
        }
        String[] parts = location.split(",");
        if (parts.length != 2) {
            return;
        }
        try {
            Double lng = Double.valueOf(parts[0].trim());
            Double lat = Double.valueOf(parts[1].trim());
            longitude = lng;
            latitude = lat;
        } catch (NumberFormatException e) {
            // keeps the previous coordinates
        }
    }
}
