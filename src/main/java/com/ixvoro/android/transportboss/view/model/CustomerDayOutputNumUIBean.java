package com.ixvoro.android.transportboss.view.model;

import java.util.LinkedList;
import java.util.List;

/**
 * A day's output total and percent, with per-item rows.
 */
public class CustomerDayOutputNumUIBean {
    public Long outputNum;//发件量
    public double percent;//已解决百分比
    public List<CustomerOutputListItemUIBean> list;

    public CustomerDayOutputNumUIBean() {
        // The list starts empty, so callers can add rows without a null check.
        list = new LinkedList<>();
    }
}
