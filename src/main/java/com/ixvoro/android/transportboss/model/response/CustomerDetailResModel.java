/*
 * Customer detail: name, contact person, primary phone, code and address.
 */
package com.ixvoro.android.transportboss.model.response;

public class CustomerDetailResModel {
    public String cusName;
    public String cusLinkman;
    public String cusPhone1;
    public String cusCode;
    public String cusAddress;
}
