package com.ixvoro.android.transportboss.view.model;

/**
 * Customer contact and address fields plus a numeric id.
 */
public class CustomerInfoUIBean {
    public long id;
    public String name;
    public String code;
    public String contacts;
    public String address;
    public String phone;
    /**
     * payTimeType is 1 unless a caller sets it.
     */
    public int payTimeType = 1;

    public String expressName;
}
