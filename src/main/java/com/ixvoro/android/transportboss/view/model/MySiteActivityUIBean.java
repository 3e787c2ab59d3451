package com.ixvoro.android.transportboss.view.model;

/**
 * A site's code, name, contact details and district text.
 */
public class MySiteActivityUIBean {
    public String siteCode;
    public String siteName;
    public String address;
    public String phoneNumber;
    public String responseName;
    public String notResponseDistrict;
    public String responseDistrict;
}
