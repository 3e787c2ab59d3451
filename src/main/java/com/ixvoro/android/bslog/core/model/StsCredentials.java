/*
 * Holds temporary access credentials as public string fields. It decides whether they have expired
 * by parsing the Expiration timestamp as UTC and comparing it with the current time.
 */
package com.ixvoro.android.bslog.core.model;

import com.ixvoro.android.bslog.core.BSLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class StsCredentials {
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    //过期日期格式：yyyy-MM-ddTHH:mm:ss'Z' UTC时间
    public String Expiration;

    /**
     * Returns true when the expiration is already past. It also returns true when Expiration is
     * null or not in the expected format, because the catch treats unreadable credentials as
     * expired. A time equal to now, to the millisecond, is not before it and gives false.
     */
    public boolean outTime() {
        try {
            // A new formatter is built on each call because SimpleDateFormat keeps mutable parsing
            // state.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expDate = sdf.parse(Expiration);
            Date curDate = new Date();
            if (expDate.before(curDate)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            BSLogger.error("StsCredentials", "parse Expiration error,Expiration:" + Expiration, e);
            return true;
        }
    }

    public StsCredentials(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        AccessKeyId = accessKeyId;
        AccessKeySecret = accessKeySecret;
        SecurityToken = securityToken;
        Expiration = expiration;
    }

    /**
     * Leaves every field null, so outTime on such an instance returns true until Expiration is
     * set.
     */
    public StsCredentials() {
    }
}
