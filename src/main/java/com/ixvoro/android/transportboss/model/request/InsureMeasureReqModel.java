/*
 * Request carrying destination site, town, canton, country, weight, cubic and ration values, plus
 * a nested TransportRoute.
 */
package com.ixvoro.android.transportboss.model.request;

import com.ixvoro.android.transportboss.model.response.costcalc.TransportRoute;

public class InsureMeasureReqModel {

    /**
     * dispSiteId : 10023076445
     * townId : 16570
     * actualWeight : 11.2
     * cubic : 5.6
     * ration : 2.0
     */
    public Long dispSiteId;
    public Long townId;
    public String acceptCanton;
    /**
     * actualWeight, cubic and ration are boxed Doubles and stay null unless set.
     */
    public Double actualWeight;
    public Double cubic;
    public Double ration;
    public String country;
    //次级实体
    public TransportRoute internationalDetailVo;
}
