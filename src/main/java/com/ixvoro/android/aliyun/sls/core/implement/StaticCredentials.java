package com.ixvoro.android.aliyun.sls.core.implement;

/**
 * Fixed credentials for one client: access key id and secret, and the STS security token.
 */
public class StaticCredentials {

    public final String accessKeyId;
    public final String accessKeySecret;
    public final String securityToken;

    public StaticCredentials(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }
}
