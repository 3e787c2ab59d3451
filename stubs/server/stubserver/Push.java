package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push server (https://push-service.example/apppush/): bpush's ApiClient posts a device's
 * registration to apppush/register as JSON, Gson's keys being PushRequest's field names (a
 * customerCode, b businessKey, c serviceId, d platform, e appKey, f accessCode, g appSecret,
 * h pushId, i token, j channelId, k userId, l deviceId, m region, n packageName, o versionName,
 * p authCodes, q tags), with the headers serviceId and sign (MD5 hex of serviceId and the salt).
 * Registered devices are kept here, one per service and device id, for tests to read. Answers
 * are BPResponse's shape: {"a": status (200 = done), "b": message, "c": data}.
 */
public final class Push {

    /** ApiClient.buildSign's salt. */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    static final String HOST = "push-service.example";

    /** One registration, as the app sent it. */
    public static final class Device {
        public final String serviceId;
        public final String businessKey;
        public final String platform;
        public final String accessCode;
        public final String customerCode;
        public final String appKey;
        public final String appSecret;
        public final String pushId;
        public final String token;
        public final String channelId;
        public final String userId;
        public final String deviceId;
        public final String region;
        public final String packageName;
        public final String versionName;
        public final List<String> authCodes;
        public final List<String> tags;

        Device(JsonNode body) {
            customerCode = text(body, "a");
            businessKey = text(body, "b");
            serviceId = text(body, "c");
            platform = text(body, "d");
            appKey = text(body, "e");
            accessCode = text(body, "f");
            appSecret = text(body, "g");
            pushId = text(body, "h");
            token = text(body, "i");
            channelId = text(body, "j");
            userId = text(body, "k");
            deviceId = text(body, "l");
            region = text(body, "m");
            packageName = text(body, "n");
            versionName = text(body, "o");
            authCodes = texts(body, "p");
            tags = texts(body, "q");
        }

        @Override
        public String toString() {
            return "Device{serviceId=" + serviceId + ", deviceId=" + deviceId + ", userId=" + userId
                    + ", accessCode=" + accessCode + ", customerCode=" + customerCode + "}";
        }
    }

    /** The registered devices, in the order of their last registration. */
    public static final List<Device> REGISTERED = new CopyOnWriteArrayList<>();

    private Push() {
    }

    static void register() {
        StubServer.on("/apppush/register", Push::registerDevice);
    }

    public static void clear() {
        REGISTERED.clear();
    }

    /** The sign that ApiClient sends for a service. */
    static String sign(String serviceId) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest((serviceId + SIGN_SALT).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void registerDevice(Call call) throws Exception {
        if (!"POST".equals(call.method)) {
            call.status(405, "registrations are posted");
            return;
        }
        if (!HOST.equals(call.host)) {
            call.status(404, "no push service at " + call.host);
            return;
        }
        String type = call.header("Content-Type");
        if (type == null || !type.startsWith("application/json")) {
            call.status(415, "the registration is sent as JSON");
            return;
        }
        JsonNode body;
        try {
            body = Data.MAPPER.readTree(call.body);
        } catch (Exception e) {
            call.status(400, "body is not JSON: " + e.getMessage());
            return;
        }
        if (body == null || !body.isObject()) {
            call.status(400, "body is not a JSON object");
            return;
        }
        String serviceId = call.header("serviceId");
        if (isEmpty(serviceId)) {
            answer(call, 401, "缺少serviceId", null);
            return;
        }
        if (!sign(serviceId).equals(call.header("sign"))) {
            answer(call, 401, "签名错误", null);
            return;
        }
        Device device = new Device(body);
        if (!serviceId.equals(device.serviceId)) {
            answer(call, 400, "serviceId与请求头不一致", null);
            return;
        }
        if (!"android".equals(device.platform)) {
            answer(call, 400, "未知平台: " + device.platform, null);
            return;
        }
        if (isEmpty(device.deviceId)) {
            answer(call, 400, "设备号为空", null);
            return;
        }
        if (isEmpty(device.accessCode) || isEmpty(device.userId)) {
            answer(call, 400, "用户为空", null);
            return;
        }
        synchronized (REGISTERED) {
            for (Device old : REGISTERED) {
                if (old.serviceId.equals(device.serviceId) && old.deviceId.equals(device.deviceId)) {
                    REGISTERED.remove(old);
                }
            }
            REGISTERED.add(device);
        }
        answer(call, 200, "注册成功", device.deviceId);
    }

    private static void answer(Call call, int status, String message, String data) throws Exception {
        ObjectNode response = Data.MAPPER.createObjectNode();
        response.put("a", status);
        response.put("b", message);
        response.put("c", data);
        call.json(response);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String text(JsonNode body, String key) {
        JsonNode node = body.get(key);
        return node == null || node.isNull() ? null : node.asText();
    }

    private static List<String> texts(JsonNode body, String key) {
        JsonNode node = body.get(key);
        if (node == null || !node.isArray()) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>();
        for (JsonNode item : node) {
            list.add(item.asText());
        }
        return Collections.unmodifiableList(list);
    }
}
