/*
 * Holds one location fix: coordinates, a radius, a location type, and the province, city, county
 * and detailed address.
 */
package com.ixvoro.android.transportboss.model.locationconfirm;

public class GPSInfo {
    public String code;
    /**
     * Primitive doubles, so an unset position reads as 0, 0 rather than null.
     */
    public double latitude;
    public double longitude;
    public String province;  //省市区信息
    public String city;
    public String county;
    public String detailAddress;
    public float radius;
    public String locType;
}
