package com.ixvoro.android.transportboss.view.model;

import java.util.List;

/**
 * One courier's code, name, month total and per-date dispatch points.
 */
public class DispatchDetailActivityUIBean {
    public String courierCode;
    public String courierName;
    public Long courierDispatchMonthTotal;
    public List<ChartUIBean> dispatchDetail;
}
