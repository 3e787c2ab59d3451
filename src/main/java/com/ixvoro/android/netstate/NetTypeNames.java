package com.ixvoro.android.netstate;

/**
 * Names of the network types NetStateMonitor detects, as its listeners receive them.
 */
final class NetTypeNames {
    private NetTypeNames() {
    }

    static String getName(int netType) {
        switch (netType) {
            case 1:
                return "WIFI";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            case 5:
                return "5G";
            default:
                return "NONE";
        }
    }
}
