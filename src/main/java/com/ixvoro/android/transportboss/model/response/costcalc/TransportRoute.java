package com.ixvoro.android.transportboss.model.response.costcalc;

/**
 * An international transport route of a country. Also sent with only country set, as the query of
 * listByCountry.
 */
public class TransportRoute {

    /**
     * 国家
     */
    public String country;

    /**
     * 运输线路名称
     */
    public String transportName;
}
