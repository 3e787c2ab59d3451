package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Password recovery: the picture captcha (a small PNG of the code kept for the device id), the SMS
 * code (kept per phone; there is no SMS gateway, so it is written to stdout and kept here for
 * tests), the accounts on a phone, and the reset, which marks the account's password as changed
 * (no longer weak). The new password comes RSA-encrypted and can't be read here.
 */
public final class Password {
    /** device id -> the code the last captcha picture shows. */
    public static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    /** phone -> the SMS code last sent to it. */
    public static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private static final SecureRandom random = new SecureRandom();
    /** Segments a..g of each digit (bit 0 = a, the top one, clockwise, then g in the middle). */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    private Password() {
    }

    static void register() {
        StubServer.on("/ltlv5-war/web/captchaImage/kaptchaForApp.jpg", Password::captcha);
        StubServer.api("user/generateVerifyCodeForResetPassword", Password::sendCode);
        StubServer.api("user/checkVerifyCodeAndGetUserList", Password::checkCode);
        StubServer.api("user/resetPassword", Password::reset);
    }

    private static String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private static List<ObjectNode> usersByMobile(String mobile) {
        List<ObjectNode> users = new ArrayList<>();
        for (JsonNode user : Data.list("users", "users")) {
            if (user.path("mobile").asText().equals(mobile)) {
                users.add((ObjectNode) user);
            }
        }
        return users;
    }

    /** A new code for the device, drawn as seven-segment digits. */
    private static void captcha(Call call) throws Exception {
        String deviceId = call.query.get("deviceID");
        if (deviceId == null || deviceId.isEmpty()) {
            call.status(400, "deviceID missing");
            return;
        }
        String code = digits(4);
        CAPTCHAS.put(deviceId, code);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(30, 60, 140));
        for (int i = 0; i < code.length(); i++) {
            int s = SEGMENTS[code.charAt(i) - '0'];
            int x = 8 + i * 23;
            int[][] bars = {{x, 6, 14, 3}, {x + 14, 6, 3, 14}, {x + 14, 20, 3, 14}, {x, 31, 14, 3},
                    {x - 3, 20, 3, 14}, {x - 3, 6, 3, 14}, {x, 19, 14, 3}};
            for (int b = 0; b < 7; b++) {
                if ((s & (1 << b)) != 0) {
                    g.fillRect(bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        call.send(200, "image/png", png.toByteArray());
    }

    /** Checks the captcha of the device, then sends a code to a phone that has accounts. */
    private static void sendCode(Call call) throws Exception {
        ObjectNode req = call.req();
        String mobile = req.path("mobile").asText("");
        String captcha = CAPTCHAS.get(req.path("deviceId").asText(""));
        if (captcha == null || !captcha.equalsIgnoreCase(req.path("imgVerifyCode").asText(""))) {
            call.fail("图片验证码错误");
            return;
        }
        if (usersByMobile(mobile).isEmpty()) {
            call.fail("该手机号未绑定账号");
            return;
        }
        String code = digits(6);
        SMS_CODES.put(mobile, code);
        System.out.println("stub server: SMS code for " + mobile + ": " + code);
        call.ok("验证码已发送至" + mobile);
    }

    private static boolean codeMatches(String mobile, String code) {
        return mobile != null && code != null && code.equals(SMS_CODES.get(mobile));
    }

    /** The accounts on the phone, once its SMS code (udf1) matches. */
    private static void checkCode(Call call) throws Exception {
        ObjectNode req = call.req();
        String mobile = req.path("mobile").asText("");
        if (!codeMatches(mobile, req.path("udf1").asText(null))) {
            call.fail("短信验证码错误");
            return;
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (ObjectNode user : usersByMobile(mobile)) {
            ObjectNode site = SignIn.siteById(user.get("ownerSiteId").asLong());
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", user.get("id").asLong());
            u.put("userName", user.get("userName").asText());
            u.put("userNameCN", user.get("userNameCN").asText());
            u.put("ownerSiteId", site.get("id").asLong());
            u.put("ownerSiteCode", site.get("code").asText());
            u.put("ownerSiteName", site.get("name").asText());
            users.add(u);
        }
        call.okList(users);
    }

    /** Sets the chosen account's new password: the code must still match the account's phone. */
    private static void reset(Call call) throws Exception {
        ObjectNode req = call.req();
        ObjectNode user = SignIn.userByName(req.path("userName").asText(""));
        if (user == null) {
            call.fail("请选择关联用户");
            return;
        }
        String mobile = user.path("mobile").asText();
        if (!codeMatches(mobile, req.path("udf1").asText(null))) {
            call.fail("短信验证码错误或已失效");
            return;
        }
        if (req.path("password").asText("").isEmpty()) {
            call.fail("新密码不能为空");
            return;
        }
        SMS_CODES.remove(mobile);
        user.put("weakPassword", false);
        user.put("passwordChangedAt", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        call.ok(null);
    }
}
