/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location, not served): one location
 * fix as the LocationClient stand-in reports it, taken from an android.location.Location
 * (coordinates as Android's provider gave them, accuracy as the radius in metres). There is no
 * reverse geocoding behind it, so the address fields (country, province, city, district, street,
 * street number, building, area code) are null. Written from the app's callers.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String provider;

    public BDLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.radius = location.hasAccuracy() ? location.getAccuracy() : 0f;
        this.provider = location.getProvider();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** Which kind of fix this is, told by the Android provider it came from. */
    public String getLocTypeDescription() {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            return "GPS location";
        }
        if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
            return "network location";
        }
        return provider + " location";
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }

    public String getBuildingName() {
        return null;
    }

    public String getAdCode() {
        return null;
    }
}
