/*
 * Holds a user's profile: ids, names, token, company, owner site code, name and type, a nullable
 * alert amount, business type and avatar URL, which MineFragment reads.
 */
package com.ixvoro.android.transportboss.config.model;

public class UserModel {
    public Long id;
    public String userName;
    public String userNameCN;
    public String token;
    public Long companyId;
    public String companyName;
    public Long ownerSiteId;
    public String ownerSiteCode;
    public String ownerSiteName;
    public String ownerSiteType;
    // 余额预警
    public Double alertMoney1;
    public String businessType;

    public String avatarUrl;
}
