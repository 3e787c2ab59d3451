/*
 * Singleton entry point that gathers device data and sends push registrations. init stores the
 * context and PushConfig, picks the server, registers a network-state listener, then fills an
 * AppConfig with device, location and device-id values. registerWithTags merges the caller's
 * values into that AppConfig, copies it with config fields into a PushRequest and hands it to
 * ApiService. ApiClient reads the stored config for its headers and PermissionUtils reads the
 * stored context, so init must run before any register call or location lookup.
 */
package com.ixvoro.android.bpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.ixvoro.android.bpush.api.ApiCallback;
import com.ixvoro.android.bpush.api.ApiConfig;
import com.ixvoro.android.bpush.api.ApiService;
import com.ixvoro.android.bpush.api.implement.BPResponse;
import com.ixvoro.android.bpush.api.implement.PushRequest;
import com.ixvoro.android.bpush.config.AppConfig;
import com.ixvoro.android.bpush.util.DeviceIdUtils;
import com.ixvoro.android.bpush.util.DeviceInfo;
import com.ixvoro.android.bpush.util.LocationUtils;
import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.netstate.listener.NetStateListener;

import java.util.Objects;

public class BPushManager {

    // 静态单例对象
    @SuppressLint("StaticFieldLeak")
    private static volatile BPushManager instance;

    private Context context;

    /**
     * 客户端配置
     */
    private PushConfig config;

    /**
     * 业务配置
     */
    private AppConfig sdkParams = new AppConfig();

    /**
     * Fails fast with a NullPointerException carrying this message when register is called before
     * init has set config.
     */
    private void checkInit() {
        Objects.requireNonNull(config, "BPush SDK not init !");
    }

    public static BPushManager getInstance() {
        if (instance == null) {
            synchronized (BPushManager.class) {
                if (instance == null) {
                    instance = new BPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化采集设备信息
     */
    private void initDeviceInfo() {
        NetState.initWithListener(context, new NetStateListener() {
            @Override
            public void onNetStateChanged(String state) {
                Log.d("BPush", "onNetChanged：" + state);
            }
        });
        // 设备信息
        sdkParams.pushId = DeviceInfo.getPushId();
        sdkParams.token = DeviceInfo.getToken();
        sdkParams.appKey = DeviceInfo.getAppKey();
        sdkParams.channelId = DeviceInfo.getChannelId();
        // 位置信息
        double[] location = LocationUtils.getLocation(context);
        sdkParams.region = location[0] + "," + location[1];

        // 其它
        sdkParams.deviceId = config.deviceId;

        // 生成设备号
        DeviceIdUtils.getDeviceId(deviceId -> setDeviceId(deviceId));
    }

    /**
     * 设置设备号
     *
     * @param deviceId 设备号
     */
    private void setDeviceId(String deviceId) {
        // A device id already present in PushConfig wins; the generated one is written to both
        // config and sdkParams only if none was given, which keeps the two in step.
        if (config.deviceId == null) {
            sdkParams.deviceId = config.deviceId = deviceId;
        }
    }

    public PushConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 初始化
     *
     * @param context    上下文
     * @param config     推送配置
     * @param testServer 是否测试服
     */
    public void init(Context context, PushConfig config, boolean testServer) {
        // Context and config are assigned before initDeviceInfo because it reads config.deviceId
        // and, through LocationUtils and PermissionUtils, the stored context.
        this.context = context;
        this.config = config;
        // 测试服
        ApiConfig.useTestServer(testServer);
        // 采集设备信息
        initDeviceInfo();
    }

    public void register(String accessCode,
                         String customerCode,
                         AppConfig sdkParams,
                         ApiCallback<BPResponse<String>> callback) {
        registerWithTags(accessCode, customerCode, null, sdkParams, callback);
    }

    public void registerWithTags(String accessCode,
                                 String customerCode,
                                 String[] tags,
                                 AppConfig sdkParams,
                                 ApiCallback<BPResponse<String>> callback) {
        checkInit();

        this.sdkParams.mergeEmptyFields(sdkParams);

        PushRequest param = new PushRequest();
        param.f = accessCode;
        param.a = customerCode;
        // Null for plain register, so no tags are sent.
        param.q = tags;
        param.c = config.serviceId;
        param.b = config.businessKey;
        param.p = config.authCodes;

        param.setDeviceInfo(this.sdkParams);

        ApiService.register(param, callback == null ? new ApiCallback<BPResponse<String>>() {
            @Override
            public void onError(String message, int code) {
                Log.e("BPush", message);
            }

            @Override
            public void onSuccess(BPResponse<String> response) {
                Log.d("BPush", response.toString());
            }
        } : callback);
    }


}
