package com.ixvoro.android.transportboss.view.model;

import org.joda.time.DateTime;

/**
 * A site's direct and open flags, identifiers, account and account-opening DateTime.
 */
public class SiteBalanceUIBean {

    public boolean isDirect;
    public boolean isOpen;
    public String siteName;
    public String siteCode;
    public String siteType;
    public String account;
    public DateTime openAccountTime;
}
