package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message center (notices.json): the newest open notice of each kind, the pages of one kind,
 * one notice, and operating on it: marking it read, confirming an item with a signature picture
 * (kept, and served at the notice's signUrl), submitting a site inventory (its values kept). Each
 * notice's page (h5url) is served as a small HTML page.
 */
final class Notices {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String HOST = "https://ltlv5.logistics.example";

    private Notices() {
    }

    static void register() {
        StubServer.api("bossAppNotice/searchFirstNotice", Notices::firstOfEachKind);
        StubServer.api("bossAppNotice/searchNotice", Notices::page);
        StubServer.api("bossAppNotice/getNoticeInfo", Notices::info);
        StubServer.api("bossAppNotice/operateNotice", Notices::operate);
        StubServer.on("/notice/signPicture", Notices::signPicture);
        for (JsonNode n : Data.list("notices", "notices")) {
            StubServer.on(URI.create(n.get("h5url").asText()).getPath(), Notices::h5Page);
        }
    }

    /** The notice with this id, if it is the signed-in user's site's. */
    static ObjectNode siteNotice(ObjectNode user, long id) {
        ObjectNode n = Data.find(Data.list("notices", "notices"), "id", String.valueOf(id));
        return n != null && n.get("siteId").asLong() == user.get("ownerSiteId").asLong() ? n : null;
    }

    /** The deadline, operateEndInDays from today at the day's end; null when the notice has none. */
    static LocalDateTime deadline(JsonNode n) {
        return n.hasNonNull("operateEndInDays")
                ? LocalDate.now().plusDays(n.get("operateEndInDays").asLong()).atTime(23, 59, 59) : null;
    }

    /** The state as it stands now: an open item past its deadline is overdue. */
    static String status(JsonNode n) {
        String status = n.get("status").asText();
        LocalDateTime end = deadline(n);
        return "UNDO".equals(status) && end != null && end.isBefore(LocalDateTime.now()) ? "OVERDUE" : status;
    }

    /**
     * A notice as the app reads it (BFRMessage): the deadline and state computed, the signature's
     * URL when a picture is kept, isRead only once read (the viewer marks a notice whose isRead is
     * null), the inventory's basic facts completed from the site.
     */
    static ObjectNode message(JsonNode notice) {
        ObjectNode m = notice.deepCopy();
        m.remove(Arrays.asList("siteId", "roll", "popUp", "readTime", "operateEndInDays", "signPicture"));
        m.put("status", status(notice));
        if (deadline(notice) != null) {
            m.put("operateEndTime", deadline(notice).format(TIME));
        }
        if (notice.hasNonNull("signPicture")) {
            m.put("signUrl", HOST + "/notice/signPicture?id=" + notice.get("id").asLong());
        }
        if (!notice.path("isRead").asBoolean()) {
            m.remove("isRead");
        }
        if (m.has("siteInventoryInfo")) {
            long siteId = notice.get("siteId").asLong();
            ObjectNode info = (ObjectNode) m.get("siteInventoryInfo");
            ObjectNode basic = info.has("basicVo") ? (ObjectNode) info.get("basicVo") : info.putObject("basicVo");
            basic.put("siteName", SignIn.siteById(siteId).get("name").asText());
            int contractAreas = 0;
            for (JsonNode s : Data.list("sites", "sites")) {
                if (s.path("parentId").asLong() == siteId && "承包区".equals(s.path("typeName").asText())) {
                    contractAreas++;
                }
            }
            basic.put("contractAreaCount", contractAreas);
        }
        return m;
    }

    /** The site's notices of one kind (and sub-kind when given), pinned ones first, then newest first. */
    static List<JsonNode> ofKind(ObjectNode user, String kind, String subKind) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode n : Data.list("notices", "notices")) {
            if (n.get("siteId").asLong() == user.get("ownerSiteId").asLong()
                    && (kind.isEmpty() || kind.equals(n.get("bulletinFirst").asText()))
                    && (subKind.isEmpty() || subKind.equals(n.path("bulletinSeconds").asText()))) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparing((JsonNode n) -> n.path("publishDate").asText()).reversed());
        return out;
    }

    /** Per kind, the newest notice that is still open (to read, confirm or fill in). */
    private static void firstOfEachKind(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        Map<String, ObjectNode> first = new LinkedHashMap<>();
        for (JsonNode n : ofKind(user, "", "")) {
            if ("UNDO".equals(status(n)) && !first.containsKey(n.get("bulletinFirst").asText())) {
                first.put(n.get("bulletinFirst").asText(), message(n));
            }
        }
        call.okList(new ArrayList<>(first.values()));
    }

    /** Page currentPage (from 1) of pageSize notices of bulletinFirst (and bulletinSeconds); udf1 = their number. */
    private static void page(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        List<JsonNode> all = ofKind(user, req.path("bulletinFirst").asText(""), req.path("bulletinSeconds").asText(""));
        all.sort(Comparator.comparing((JsonNode n) -> !n.path("hasTop").asBoolean()));
        int page = Math.max(1, req.path("currentPage").asInt(1));
        int size = Math.max(1, req.path("pageSize").asInt(10));
        List<ObjectNode> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            rows.add(message(all.get(i)));
        }
        ObjectNode env = call.envelope(true, "");
        env.put("udf1", all.size());
        env.set("responseDataList", Data.MAPPER.valueToTree(rows));
        call.json(env);
    }

    private static void info(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode n = siteNotice(user, call.req().path("id").asLong());
        call.ok(n == null ? null : message(n));
    }

    private static void done(ObjectNode n) {
        n.put("isRead", true);
        n.put("readTime", LocalDateTime.now().format(TIME));
        n.put("status", "DONE");
    }

    /**
     * Part "req" names the notice. With siteMakeInventoryVo it is a site inventory's submit: the
     * values are kept and the inventory is done. An item to confirm needs the signature picture
     * (part signPicture), which is kept; any other notice is marked read. The answer is the notice,
     * with fileUrl = its signature's URL.
     */
    private static void operate(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        ObjectNode n = siteNotice(user, req.path("id").asLong());
        if (n == null) {
            call.fail("查询不到此条消息");
            return;
        }
        String kind = n.get("bulletinFirst").asText();
        if (req.has("siteMakeInventoryVo") || "MAKE_INVENTORY".equals(kind)) {
            if (!"MAKE_INVENTORY".equals(kind) || !req.hasNonNull("siteMakeInventoryVo")) {
                call.fail("盘点信息不完整");
                return;
            }
            if (n.path("isRead").asBoolean()) {
                call.fail("盘点已完成");
                return;
            }
            if (!n.has("siteInventoryInfo")) {
                n.putObject("siteInventoryInfo");
            }
            ((ObjectNode) n.get("siteInventoryInfo")).set("makeInventoryVo", req.get("siteMakeInventoryVo"));
            done(n);
        } else if ("E_MAIL".equals(kind)) {
            Call.Part picture = call.parts.get("signPicture");
            if (!"UNDO".equals(status(n))) {
                call.fail("该事项" + ("OVERDUE".equals(status(n)) ? "已逾期" : "已处理") + "，无需签字");
                return;
            }
            if (picture == null || picture.bytes.length == 0) {
                call.fail("请先签名");
                return;
            }
            n.put("signPicture", Base64.getEncoder().encodeToString(picture.bytes));
            n.put("signTime", LocalDateTime.now().format(TIME));
            done(n);
        } else if (!n.path("isRead").asBoolean()) {
            done(n);
        }
        ObjectNode answer = message(n);
        answer.put("fileUrl", answer.path("signUrl").asText(null));
        call.ok(answer);
    }

    /** The signature picture kept for the notice in the query's id, as it was uploaded. */
    private static void signPicture(Call call) throws Exception {
        ObjectNode n = Data.find(Data.list("notices", "notices"), "id", call.query.getOrDefault("id", ""));
        if (n == null || !n.hasNonNull("signPicture")) {
            call.status(404, "no signature");
            return;
        }
        call.send(200, "image/png", Base64.getDecoder().decode(n.get("signPicture").asText()));
    }

    /** A notice's page: its title, publisher, date and body. */
    private static void h5Page(Call call) throws Exception {
        JsonNode n = null;
        for (JsonNode each : Data.list("notices", "notices")) {
            if (URI.create(each.get("h5url").asText()).getPath().equals(call.path)) {
                n = each;
                break;
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.get("title").asText()
                + "</title></head><body><h3>" + n.get("title").asText() + "</h3><p>" + n.path("publishOrgName").asText()
                + " " + n.path("publishDate").asText() + "</p>" + n.path("articleBody").asText() + "</body></html>";
        call.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
