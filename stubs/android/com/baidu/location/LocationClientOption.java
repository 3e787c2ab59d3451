/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location, not served): the
 * settings the app gives its LocationClient. openGps lets the client use the GPS provider's fix;
 * a scan span of 1000 ms or more makes it report again at that interval, anything less reports
 * once per start/requestLocation. The address settings are kept, but no address lookup stands
 * behind them. Written from the app's callers.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    int scanSpan;
    boolean needNewVersionRgc;
    boolean needAddress;
    boolean needLocationDescribe;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setNeedNewVersionRgc(boolean needNewVersionRgc) {
        this.needNewVersionRgc = needNewVersionRgc;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }
}
