/*
 * Wraps a location SDK client behind a process-wide singleton. Callers set needAddress and
 * scanSpan, call init with a Context, register a LocationCallback, then call start. Each fix
 * arrives on BdLocationListener, which copies it into one shared GPSInfo and hands that object to
 * the callback. stop discards the client, so init must run again before start has any effect.
 */
package com.ixvoro.android.transportboss.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvoro.android.v5.v5comm.DateUtils;

import java.util.Date;

public class LocationHelper {
    private static LocationHelper instance;
    private LocationClient locationClient;
    /**
     * Read only inside init, so scanSpan and needAddress must be set before init to take effect.
     */
    int scanSpan= 0;
    public boolean needAddress;
    /**
     * Decides whether start starts the client or asks the running one for a new fix.
     */
    boolean started;
    /**
     * Static and reused: each fix overwrites the same object, so a reference a callback keeps
     * changes on the next fix. It is null until the first fix.
     */
    private static com.ixvoro.android.transportboss.model.locationconfirm.GPSInfo lastLocation;
    LocationCallback callback;
    BdLocationListener locationListener;


    public static LocationHelper getInstance() {
        if (instance == null)
            instance = new LocationHelper();
        return instance;
    }

    public void start() {
        // Without init, or after stop, the client is null and nothing happens.
        if (locationClient != null) {
            if (!started) {
                locationClient.start();
                started = true;
            } else {
                locationClient.requestLocation();
            }
        }
    }


    public com.ixvoro.android.transportboss.model.locationconfirm.GPSInfo getLastLocation() {
        return lastLocation;
    }

    public void init(Context context) {
        // Each call builds a new client and listener; the address and location description options
        // both follow needAddress.
        locationClient = new LocationClient(context);
        locationListener = new BdLocationListener();
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setScanSpan(scanSpan);
        option.setNeedNewVersionRgc(true);
        option.setIsNeedAddress(needAddress);
        option.setIsNeedLocationDescribe(needAddress);
        locationClient.setLocOption(option);
    }

    public void release() {
        // Drops the callback after stopping so the helper no longer references the caller.
        stop();
        callback = null;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
            started = false;
            locationClient = null;
        }
    }

    public class BdLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (lastLocation == null)
                lastLocation = new com.ixvoro.android.transportboss.model.locationconfirm.GPSInfo();
            lastLocation.city = bdLocation.getCity();
            lastLocation.code = bdLocation.getAdCode();
            lastLocation.county = bdLocation.getDistrict();
            lastLocation.latitude = bdLocation.getLatitude();
            lastLocation.longitude = bdLocation.getLongitude();
            lastLocation.province = bdLocation.getProvince();
            String addr = bdLocation.getDistrict();
            // Example: district D, street S, an empty street number and building B give DSB,
            // because each empty part is skipped.
            if (!TextUtils.isEmpty(bdLocation.getStreet()))
                addr += bdLocation.getStreet();
            if (!TextUtils.isEmpty(bdLocation.getStreetNumber()))
                addr += bdLocation.getStreetNumber();
            if (!TextUtils.isEmpty(bdLocation.getBuildingName()))
                addr += bdLocation.getBuildingName();
            lastLocation.detailAddress =addr;
            lastLocation.radius = bdLocation.getRadius();
            // Holds the local receipt time as HH:mm:ss, a space, then the SDK's location type
            // description.
            lastLocation.locType =  DateUtils.format(new Date(), "HH:mm:ss") + " " + bdLocation.getLocTypeDescription();
            // Without a callback the fix is still kept in lastLocation.
            if (callback != null)
                callback.onLocationReceived(lastLocation);
        }
    }
}
