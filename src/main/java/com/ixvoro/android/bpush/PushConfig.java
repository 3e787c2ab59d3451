package com.ixvoro.android.bpush;

/**
 * 客户端配置: what the app tells the push SDK at init. serviceId names the app's service at the
 * push server (sent as the serviceId header, signed, and in the request); it also names the
 * preferences file where the generated device id is kept, so it must be set. A deviceId set here
 * wins over the generated one.
 */
public class PushConfig {

    /**
     * 服务标识
     */
    public String serviceId;

    /**
     * 业务标识
     */
    public String businessKey;

    /**
     * 授权码
     */
    public String[] authCodes;

    /**
     * 设备号，为空时自动生成
     */
    public String deviceId;
}
