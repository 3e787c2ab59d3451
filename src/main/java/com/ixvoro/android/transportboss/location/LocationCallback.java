/*
 * Receives each GPSInfo that LocationHelper's listener fills from a location fix.
 */
package com.ixvoro.android.transportboss.location;

import com.ixvoro.android.transportboss.model.locationconfirm.GPSInfo;

public interface LocationCallback {

    void onLocationReceived(GPSInfo gpsInfo);
}
