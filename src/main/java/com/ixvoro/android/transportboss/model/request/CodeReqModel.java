/*
 * Request fields for a code: mobile number, image verify code and device id.
 */
package com.ixvoro.android.transportboss.model.request;

public class CodeReqModel {

    /**
     * imgVerifyCode : string
     * mobile : string
     */

    public String imgVerifyCode;
    public String mobile;
    public String deviceId;


}
