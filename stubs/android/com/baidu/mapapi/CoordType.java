/*
 * Stand-in for the Baidu map SDK's CoordType (com.baidu.mapapi, not served): the coordinate
 * system the app tells the map SDK it works in. Written from the app's callers.
 */
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
