package com.ixvoro.android.transportboss.view.model;

import java.util.List;

/**
 * A site's daily dispatch rate and total, plus one entry per courier.
 */
public class DispatchListActivityUIBean {
    public double siteDispatchDayRate;
    public Long siteDispatchDayTotal;
    public List<CourierDispatchInfoUIBean> courierDispatchInfoList;
}
