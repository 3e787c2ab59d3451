/*
 * Monthly signed-piece count together with a per-date ItemModel series.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

public class ClerkSendDetailResModel {

    /**
     * 月签收件数
     */
    public Long monthSignNum;

    public List<ItemModel> dataList;

}
