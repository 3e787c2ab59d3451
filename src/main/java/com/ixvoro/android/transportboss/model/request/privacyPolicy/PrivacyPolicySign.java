/*
 * Privacy-policy sign request whose platformType is ANDROID on every new instance.
 */
package com.ixvoro.android.transportboss.model.request.privacyPolicy;

public class PrivacyPolicySign {

    /**
     * 平台类型
     */
    public String platformType = "ANDROID";
}
