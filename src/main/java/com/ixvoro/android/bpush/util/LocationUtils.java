/*
 * Reads the device's last known latitude and longitude, choosing the provider by which location
 * permission is granted.
 */
package com.ixvoro.android.bpush.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtils {

    public static double[] getLocation(Context context) {
        // Defaults to {0.0, 0.0}, which is returned unchanged when the service is missing, neither
        // permission is granted or no fix is cached.
        double[] p = new double[2];

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {

            Location location = null;
            // 精确的优先精确，否则用网络定位
            if (PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Only returns a cached fix and starts no new lookup, so the result is null until
                // the provider has located the device.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } else if (PermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location != null) {
                p[0] = location.getLatitude();
                p[1] = location.getLongitude();
            }
        }

        return p;
    }
}
