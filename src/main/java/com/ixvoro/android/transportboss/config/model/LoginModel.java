/*
 * Groups a user name, password and device ID for a login.
 */
package com.ixvoro.android.transportboss.config.model;

public class LoginModel {
    public String userName;
    public String password;
    public String deviceID;
}
