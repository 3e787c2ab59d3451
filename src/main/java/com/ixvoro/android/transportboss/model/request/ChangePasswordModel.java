/*
 * Password change fields: udf1, mobile, password and userName, all plain strings.
 */
package com.ixvoro.android.transportboss.model.request;

public class ChangePasswordModel {
    public String udf1;
    public String mobile;
    public String password;
    public String userName;
}
