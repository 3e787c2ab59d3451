/*
 * Clerk profile with names, phone number, role and job title.
 */
package com.ixvoro.android.transportboss.model.response;

public class ClerkDetailResModel {
    public String userNameCN;
    public String userName;
    public String phoneNum;
    public String ownerRole;
    public String jobName;
}
