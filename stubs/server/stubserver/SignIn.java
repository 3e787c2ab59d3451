package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-in and what the app loads right after it: the session, the address (canton) changes since
 * the app's version, the site's information and the user's menu privileges. The password arrives
 * RSA-encrypted under a key whose private half nobody here has, so it can't be checked: a known
 * user name gets that user's session, an unknown one the server's message.
 */
public final class SignIn {
    /** token -> user id, for the sessions handed out while the stand-in runs. */
    private static final Map<String, Long> sessions = new ConcurrentHashMap<>();

    private SignIn() {
    }

    static void register() {
        StubServer.api("user/loginForTransportBoss", SignIn::login);
        StubServer.api("cantonInfoService/syncCantonInfoForTransportBoss", SignIn::syncCantons);
        StubServer.api("siteService/getSiteForTransportBoss", SignIn::site);
        StubServer.api("menu/getMenuKyzgApp", SignIn::menus);
    }

    public static ObjectNode userByName(String userName) {
        return Data.find(Data.list("users", "users"), "userName", userName);
    }

    public static ObjectNode siteById(long siteId) {
        return Data.find(Data.list("sites", "sites"), "id", String.valueOf(siteId));
    }

    /** The signed-in user of the call (by its token header), or null after answering "not signed in". */
    public static ObjectNode user(Call call) throws Exception {
        String token = call.header("token");
        Long id = token == null ? null : sessions.get(token);
        ObjectNode user = id == null ? null : Data.find(Data.list("users", "users"), "id", String.valueOf(id));
        if (user == null) {
            call.fail("登录已失效，请重新登录");
        }
        return user;
    }

    /** The signed-in user's site, or null after answering "not signed in". */
    public static ObjectNode site(Call call, ObjectNode user) {
        return siteById(user.get("ownerSiteId").asLong());
    }

    private static void login(Call call) throws Exception {
        ObjectNode req = call.req();
        ObjectNode user = userByName(req.path("userName").asText(""));
        if (user == null) {
            call.fail("用户名或密码错误");
            return;
        }
        ObjectNode site = siteById(user.get("ownerSiteId").asLong());
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("id").asLong());
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("id", user.get("id").asLong());
        res.put("userName", user.get("userName").asText());
        res.put("userNameCN", user.get("userNameCN").asText());
        res.put("ownerSiteId", site.get("id").asLong());
        res.put("ownerSiteCode", site.get("code").asText());
        res.put("ownerSiteName", site.get("name").asText());
        res.put("token", token);
        res.put("filePath", user.path("filePath").isNull() ? null : user.path("filePath").asText());
        res.put("companyId", user.get("companyId").asLong());
        res.put("companyName", user.get("companyName").asText());
        res.put("alertMoney1", site.get("alertMoney1").asDouble());
        res.put("businessType", user.get("businessType").asText());
        res.put("weakPassword", user.get("weakPassword").asBoolean());
        call.ok(res);
    }

    /**
     * The changes after the app's syncVersion, one per canton (its last one), with udf1 = the newest
     * version; from version -1 (nothing stored) the cantons as they stand now, all as INSERT.
     */
    private static void syncCantons(Call call) throws Exception {
        long since = call.req().path("syncVersion").asLong(-1);
        ArrayNode changes = Data.list("cantons", "changes");
        long newest = -1;
        Map<Long, JsonNode> last = new LinkedHashMap<>();
        for (JsonNode change : changes) {
            newest = Math.max(newest, change.get("version").asLong());
            if (change.get("version").asLong() > since) {
                last.put(change.get("id").asLong(), change);
            }
        }
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode change : last.values()) {
            ObjectNode c = change.deepCopy();
            c.remove("version");
            if (since < 0) {
                if ("DELETE".equals(c.get("operate").asText())) {
                    continue;
                }
                c.put("operate", "INSERT");
            }
            out.add(c);
        }
        ObjectNode env = call.envelope(true, "");
        env.put("udf1", newest);
        env.set("responseDataList", Data.MAPPER.valueToTree(out));
        call.json(env);
    }

    private static void site(Call call) throws Exception {
        ObjectNode user = user(call);
        if (user == null) {
            return;
        }
        ObjectNode site = site(call, user);
        Map<String, Object> res = new LinkedHashMap<>();
        for (String field : new String[]{"code", "name", "principal", "salePhone", "dispatchRange", "notDispatchRange",
                "location", "typeName", "parentSiteName"}) {
            res.put(field, site.path(field).isNull() ? null : site.path(field).asText());
        }
        call.ok(res);
    }

    private static void menus(Call call) throws Exception {
        ObjectNode user = user(call);
        if (user == null) {
            return;
        }
        List<Map<String, Object>> menus = new ArrayList<>();
        for (JsonNode code : user.withArray("menus")) {
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("userId", user.get("id").asLong());
            menu.put("code", code.asText());
            menus.add(menu);
        }
        call.okList(menus);
    }
}
