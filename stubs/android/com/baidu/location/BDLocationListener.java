/*
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location, not served): told
 * of each location the LocationClient reports. Written from the app's callers.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
