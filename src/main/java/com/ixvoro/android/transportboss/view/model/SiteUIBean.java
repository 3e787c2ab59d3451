/*
 * A site's name, number, phone, type, responsible person and affiliation.
 */
package com.ixvoro.android.transportboss.view.model;

/**
 * 网点信息model
 */
public class SiteUIBean {
    public String siteName;
    public String siteNum;
    public String phone;
    public String siteType;
    public String siteResponsiblePerson;
    public String siteBelong;
}
