/*
 * Carries extra app flags: an annual bill status and a nullable JF menu switch.
 */
package com.ixvoro.android.transportboss.config.model;

public class AppExtraInfo {
    public String annualBill2023Status;
    public Boolean showJFMenu;
}
