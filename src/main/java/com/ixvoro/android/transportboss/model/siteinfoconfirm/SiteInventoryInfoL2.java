package com.ixvoro.android.transportboss.model.siteinfoconfirm;

/**
 * One entry of an inventory list: a vehicle or staff type and how many, e.g. "58货柜" 2.
 */
public class SiteInventoryInfoL2 {

    public String type;

    public Integer count;
}
