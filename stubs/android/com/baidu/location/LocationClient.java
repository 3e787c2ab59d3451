/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, not served): it
 * reports the location that Android's LocationManager has. Written from the app's callers.
 *
 * start and requestLocation take the newest last known location of the GPS provider (when the
 * option opens GPS) and the network provider, and report it to the registered listeners on the
 * main thread. When neither provider has one yet, the client listens to them and reports the first
 * location that arrives. With a scan span of 1000 ms or more it asks again at that interval until
 * stop. Without the location permission nothing is known, so nothing is reported. Under
 * Robolectric a test sets the location through ShadowLocationManager.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean listening;

    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stopListening();
            if (started) {
                report(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable periodicRequest = new Runnable() {
        @Override
        public void run() {
            if (started && option.scanSpan >= 1000) {
                requestLocation();
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        requestLocation();
        if (option.scanSpan >= 1000) {
            handler.postDelayed(periodicRequest, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(periodicRequest);
        stopListening();
    }

    /** Reports the current location once (the newest last known one, or the next that arrives). */
    public void requestLocation() {
        if (!started || locationManager == null) {
            return;
        }
        Location best = null;
        for (String provider : providers()) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                location = null;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            report(best);
        } else {
            startListening();
        }
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        List<String> all = locationManager.getAllProviders();
        if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        return wanted;
    }

    private void startListening() {
        if (listening) {
            return;
        }
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, 0L, 0f, updateListener, Looper.getMainLooper());
                listening = true;
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: this provider gives nothing.
            }
        }
    }

    private void stopListening() {
        if (listening) {
            listening = false;
            try {
                locationManager.removeUpdates(updateListener);
            } catch (SecurityException e) {
                // Nothing was registered.
            }
        }
    }

    private void report(Location location) {
        final BDLocation bdLocation = new BDLocation(location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(bdLocation);
                }
            }
        });
    }
}
