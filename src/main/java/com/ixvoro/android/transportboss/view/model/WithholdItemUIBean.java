package com.ixvoro.android.transportboss.view.model;

import java.util.LinkedList;
import java.util.List;

/**
 * A tree node: each item can hold child items in its own list, and the type codes in the field
 * comment tell how each item is shown.
 */
public class WithholdItemUIBean {
    public String name;//name
    public int type;//0-title 1-comment 2-data
    public double num;//number
    public List<WithholdItemUIBean> list;

    public WithholdItemUIBean() {
        // The children list starts empty, so a leaf has an empty list rather than null.
        list = new LinkedList<>();
    }
}
