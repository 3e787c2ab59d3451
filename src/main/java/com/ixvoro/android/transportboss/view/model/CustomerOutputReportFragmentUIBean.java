package com.ixvoro.android.transportboss.view.model;

import java.util.LinkedList;
import java.util.List;

public class CustomerOutputReportFragmentUIBean {
    /**
     * Chart points for the report plus the month total.
     */
    public List<ChartUIBean> list;
    public long totalOfMonth;

    public CustomerOutputReportFragmentUIBean() {
        // Starts with an empty list, so callers can append points at once.
        list = new LinkedList<>();
    }
}
