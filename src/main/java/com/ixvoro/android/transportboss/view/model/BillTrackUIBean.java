/*
 * Holds a tracking status string and its list of tracking entries.
 */
package com.ixvoro.android.transportboss.view.model;

import java.util.List;

public class BillTrackUIBean {
    public String status;
    public List<BillTrackListitemUIBean> billTrackListitem;
}
