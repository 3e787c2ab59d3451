package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Customer price quotations and their price patterns (customerQuotation/*), from
 * stubdata/quotations.json: the site's tariff (per destination area, a fee per kg from each weight
 * band's lower bound), the patterns (the default ones with siteId null, whose profit the quotation
 * chooses, and each site's own, with a profit per kg segment) and the quotations. A generated
 * quotation is a draft: per destination area of the site's tariff, the pattern's segments priced
 * at the band fee of the segment's start plus the profit (RATIO: percent, UNIT_ADD: yuan per kg),
 * rounded half up to 0.1. Saving names it, keeps its fees and makes it final with a share code: its
 * link (a page listing it) and QR image are answered from the stored quotation while it exists.
 */
final class Quotations {
    private static final String FILE = "quotations";

    private Quotations() {
    }

    static void register() {
        StubServer.api("customerQuotation/listCustomerQuotationMode", Quotations::listModes);
        StubServer.api("customerQuotation/listCusQuotationModeDetail", Quotations::modeDetail);
        StubServer.api("customerQuotation/saveCustomerQuotationMode", Quotations::saveMode);
        StubServer.api("customerQuotation/deleteCustomerQuotationMode", Quotations::deleteMode);
        StubServer.api("customerQuotation/listCustomerQuotation", Quotations::list);
        StubServer.api("customerQuotation/generateCustomerQuotationDetail", Quotations::generate);
        StubServer.api("customerQuotation/listCustomerQuotationDetail", Quotations::detail);
        StubServer.api("customerQuotation/updateCustomerQuotation", Quotations::update);
        StubServer.api("customerQuotation/deleteCustomerQuotation", Quotations::delete);
        StubServer.api("customerQuotation/sharedQuotation", Quotations::sharedPage);
        StubServer.api("customerQuotation/qrCode", Quotations::qrCode);
    }

    static ArrayNode modes() {
        return Data.list(FILE, "modes");
    }

    static ArrayNode quotations() {
        return Data.list(FILE, "quotations");
    }

    private static long siteOf(ObjectNode user) {
        return user.get("ownerSiteId").asLong();
    }

    /** A default pattern (any site may use it) or one of the site's own; null otherwise. */
    private static ObjectNode visibleMode(long modeId, long site) {
        ObjectNode mode = Data.find(modes(), "id", String.valueOf(modeId));
        if (mode == null || !(mode.get("siteId").isNull() || mode.get("siteId").asLong() == site)) {
            return null;
        }
        return mode;
    }

    /** "3 ~ 10 至 10 ~ 500": the first segment to the last one. */
    static String segmentHint(JsonNode segments) {
        if (segments.size() == 0) {
            return "";
        }
        JsonNode first = segments.get(0);
        JsonNode last = segments.get(segments.size() - 1);
        String hint = first.get("kgSegStart").asInt() + " ~ " + first.get("kgSegEnd").asInt();
        return segments.size() == 1 ? hint : hint + " 至 " + last.get("kgSegStart").asInt() + " ~ " + last.get("kgSegEnd").asInt();
    }

    private static ObjectNode modeView(ObjectNode mode) {
        ObjectNode out = mode.deepCopy();
        out.put("kgSegmentHint", segmentHint(mode.get("modeDetailVoList")));
        for (JsonNode seg : out.get("modeDetailVoList")) {
            ((ObjectNode) seg).put("quotationModeId", mode.get("id").asLong());
            ((ObjectNode) seg).put("quotationModeName", mode.get("name").asText());
        }
        return out;
    }

    /** The default patterns first (unless filtered), then the site's own in the order they were made. */
    private static synchronized void listModes(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        boolean filterDefault = call.req().path("filterDefaultModeFlag").asBoolean(false);
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode mode : modes()) {
            if (mode.get("siteId").isNull() && !filterDefault) {
                out.add(modeView((ObjectNode) mode));
            }
        }
        for (JsonNode mode : modes()) {
            if (!mode.get("siteId").isNull() && mode.get("siteId").asLong() == siteOf(user)) {
                out.add(modeView((ObjectNode) mode));
            }
        }
        call.okList(out);
    }

    private static synchronized void modeDetail(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode mode = visibleMode(call.req().path("quotationModeId").asLong(0), siteOf(user));
        if (mode == null) {
            call.fail("报价模式不存在");
            return;
        }
        call.ok(modeView(mode));
    }

    /** Creates (no id) or changes one of the site's patterns: a unique name, 1 to 4 segments that don't overlap. */
    private static synchronized void saveMode(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long site = siteOf(user);
        ObjectNode req = call.req();
        String name = req.path("name").asText("").trim();
        JsonNode segments = req.path("modeDetailVoList");
        ObjectNode existing = null;
        if (req.hasNonNull("id")) {
            existing = Data.find(modes(), "id", req.get("id").asText());
            if (existing == null || existing.get("siteId").isNull() || existing.get("siteId").asLong() != site) {
                call.fail("报价模式不存在");
                return;
            }
        }
        if (name.isEmpty()) {
            call.fail("报价模式名称不能为空");
            return;
        }
        for (JsonNode mode : modes()) {
            boolean visible = mode.get("siteId").isNull() || mode.get("siteId").asLong() == site;
            if (visible && mode != existing && mode.get("name").asText().equals(name)) {
                call.fail("报价模式名称已存在");
                return;
            }
        }
        if (!segments.isArray() || segments.size() == 0 || segments.size() > 4) {
            call.fail("公斤段数量需在1到4个之间");
            return;
        }
        for (int i = 0; i < segments.size(); i++) {
            JsonNode a = segments.get(i);
            if (a.path("kgSegEnd").asInt() <= a.path("kgSegStart").asInt() || !a.hasNonNull("floatingProfitType")
                    || a.path("floatingProfitContent").asDouble(-1) < 0) {
                call.fail("分段" + (i + 1) + "设置有误");
                return;
            }
            for (int j = i + 1; j < segments.size(); j++) {
                JsonNode b = segments.get(j);
                if (Math.min(a.get("kgSegEnd").asInt(), b.get("kgSegEnd").asInt())
                        > Math.max(a.get("kgSegStart").asInt(), b.get("kgSegStart").asInt())) {
                    call.fail("公斤段有交叉");
                    return;
                }
            }
        }
        long segId = nextId(modes(), 2);
        ObjectNode mode = existing;
        if (mode == null) {
            long id = nextId(modes(), 1);
            mode = modes().addObject();
            mode.put("id", id);
            mode.putArray("modeDetailVoList");
        }
        mode.put("name", name);
        mode.put("siteId", site);
        mode.put("siteName", SignIn.site(call, user).get("name").asText());
        ArrayNode list = mode.putArray("modeDetailVoList");
        List<JsonNode> sorted = new ArrayList<>();
        segments.forEach(sorted::add);
        sorted.sort(Comparator.comparingInt(s -> s.get("kgSegStart").asInt()));
        for (JsonNode s : sorted) {
            ObjectNode seg = list.addObject();
            seg.put("id", s.hasNonNull("id") ? s.get("id").asLong() : segId++);
            seg.put("kgSegStart", s.get("kgSegStart").asInt());
            seg.put("kgSegEnd", s.get("kgSegEnd").asInt());
            seg.put("floatingProfitType", s.get("floatingProfitType").asText());
            seg.put("floatingProfitContent", s.get("floatingProfitContent").asDouble());
        }
        call.ok(modeView(mode));
    }

    private static synchronized void deleteMode(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode mode = visibleMode(call.req().path("quotationModeId").asLong(0), siteOf(user));
        if (mode == null) {
            call.fail("报价模式不存在");
            return;
        }
        if (mode.get("siteId").isNull()) {
            call.fail("默认报价模式不能删除");
            return;
        }
        remove(modes(), mode);
        call.ok(null);
    }

    /** level 1: the largest id among the list's items, level 2: among their segments; plus one. */
    private static long nextId(ArrayNode list, int level) {
        long max = 0;
        for (JsonNode item : list) {
            if (level == 1) {
                max = Math.max(max, item.get("id").asLong());
            } else {
                for (JsonNode seg : item.get("modeDetailVoList")) {
                    max = Math.max(max, seg.get("id").asLong());
                }
            }
        }
        return max + 1;
    }

    private static void remove(ArrayNode list, JsonNode item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                list.remove(i);
                return;
            }
        }
    }

    /** The date a quotation was made out for: its own, or (seeded) that many days ago. */
    private static String date(JsonNode q) {
        if (q.hasNonNull("quotationDate")) {
            return q.get("quotationDate").asText();
        }
        return LocalDate.now().minusDays(q.get("daysAgo").asLong()) + " 00:00:00";
    }

    /** The fee per kg of the band that holds kg. */
    static double bandFee(JsonNode area, int kg) {
        double fee = 0;
        for (JsonNode band : area.get("bands")) {
            if (band.get("from").asInt() <= kg) {
                fee = band.get("fee").asDouble();
            }
        }
        return fee;
    }

    /** The band fee with the profit added, half up to 0.1. */
    static double price(double fee, String profitType, double profit) {
        double v = "RATIO".equals(profitType) ? fee * (1 + profit / 100) : "UNIT_ADD".equals(profitType) ? fee + profit : fee;
        return new BigDecimal(String.valueOf(v)).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    /** Per destination area of the site's tariff, the pattern's segments priced. */
    private static ArrayNode generateDetails(long site, ObjectNode mode, JsonNode quotation) {
        ArrayNode out = Data.MAPPER.createArrayNode();
        JsonNode tariff = Data.object(FILE, "tariffs").path(String.valueOf(site));
        boolean useQuotationProfit = mode.get("siteId").isNull();
        for (JsonNode area : tariff) {
            ObjectNode row = out.addObject();
            row.set("provinceId", area.get("provinceId"));
            row.set("province", area.get("province"));
            row.set("cityId", area.get("cityId"));
            row.set("city", area.get("city"));
            ArrayNode segs = row.putArray("regionDetailList");
            for (JsonNode s : mode.get("modeDetailVoList")) {
                JsonNode profitFrom = useQuotationProfit ? quotation : s;
                ObjectNode seg = segs.addObject();
                seg.put("kgSegStart", s.get("kgSegStart").asDouble());
                seg.put("kgSegEnd", s.get("kgSegEnd").asDouble());
                seg.put("quotationFee", price(bandFee(area, s.get("kgSegStart").asInt()),
                        profitFrom.path("floatingProfitType").asText(""), profitFrom.path("floatingProfitContent").asDouble(0)));
            }
        }
        return out;
    }

    /** The stored details; a seeded quotation's are made from its pattern on first use. */
    private static ArrayNode details(ObjectNode q) {
        if (!q.hasNonNull("quotationDetailList")) {
            ObjectNode mode = Data.find(modes(), "id", q.get("quotationModeId").asText());
            q.set("quotationDetailList", mode == null ? Data.MAPPER.createArrayNode()
                    : generateDetails(q.get("siteId").asLong(), mode, q));
        }
        return (ArrayNode) q.get("quotationDetailList");
    }

    private static String link(Call call, String what, JsonNode q) {
        return "https://" + call.host + StubServer.API + "customerQuotation/" + what + "?code=" + q.get("shareCode").asText();
    }

    /** A quotation as the app reads it; a final one carries its share link and QR image. */
    private static ObjectNode view(Call call, ObjectNode q, boolean withDetails) {
        ObjectNode out = Data.MAPPER.createObjectNode();
        for (String f : new String[]{"id", "siteId", "name", "quotationModeId", "quotationModeName", "floatingProfitType",
                "floatingProfitContent", "infoStatus", "reMark", "cargoVolumeScale"}) {
            if (q.has(f)) {
                out.set(f, q.get(f));
            }
        }
        out.put("quotationDate", date(q));
        if (withDetails) {
            out.set("quotationDetailList", details(q).deepCopy());
        }
        if (q.hasNonNull("shareCode")) {
            out.put("sharedQuotationDetailListUrl", link(call, "sharedQuotation", q));
            out.put("qrCodeImageUrl", link(call, "qrCode", q));
        }
        return out;
    }

    /** The site's final quotations, newest first, paged; udf1 = how many there are. */
    private static synchronized void list(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        int page = Math.max(1, req.path("currentPage").asInt(1));
        int size = Math.max(1, req.path("pageSize").asInt(10));
        List<ObjectNode> all = new ArrayList<>();
        for (JsonNode q : quotations()) {
            if (q.get("siteId").asLong() == siteOf(user) && "FINALIZE".equals(q.path("infoStatus").asText())) {
                all.add((ObjectNode) q);
            }
        }
        all.sort(Comparator.comparing((ObjectNode q) -> date(q)).thenComparing(q -> q.get("id").asLong()).reversed());
        List<ObjectNode> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            rows.add(view(call, all.get(i), false));
        }
        ObjectNode env = call.envelope(true, "");
        env.put("udf1", all.size());
        env.set("responseDataList", Data.MAPPER.valueToTree(rows));
        call.json(env);
    }

    /** A draft from the pattern: the default pattern takes the profit the request chose. */
    private static synchronized void generate(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long site = siteOf(user);
        ObjectNode req = call.req();
        ObjectNode mode = visibleMode(req.path("quotationModeId").asLong(0), site);
        if (mode == null) {
            call.fail("报价模式不存在");
            return;
        }
        if (!req.hasNonNull("quotationDate")) {
            call.fail("必须填写测算日期");
            return;
        }
        if (req.path("cargoVolumeScale").asDouble(0) <= 0) {
            call.fail("必须填写货量规模");
            return;
        }
        if (mode.get("siteId").isNull() && !req.hasNonNull("floatingProfitType")) {
            call.fail("请选择上浮利润");
            return;
        }
        long id = nextId(quotations(), 1);
        ObjectNode q = quotations().addObject();
        q.put("id", id);
        q.put("siteId", site);
        q.putNull("name");
        q.put("quotationDate", req.get("quotationDate").asText());
        q.put("quotationModeId", mode.get("id").asLong());
        q.put("quotationModeName", mode.get("name").asText());
        if (mode.get("siteId").isNull()) {
            q.put("floatingProfitType", req.get("floatingProfitType").asText());
            q.put("floatingProfitContent", req.path("floatingProfitContent").asDouble(0));
        }
        q.put("infoStatus", "DRAFT");
        q.putNull("reMark");
        q.put("cargoVolumeScale", req.get("cargoVolumeScale").asDouble());
        q.set("quotationDetailList", generateDetails(site, mode, q));
        call.ok(view(call, q, true));
    }

    private static ObjectNode own(Call call, ObjectNode user, long id) throws Exception {
        ObjectNode q = Data.find(quotations(), "id", String.valueOf(id));
        if (q == null || q.get("siteId").asLong() != siteOf(user)) {
            call.fail("报价不存在或已删除");
            return null;
        }
        return q;
    }

    private static synchronized void detail(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode q = own(call, user, call.req().path("customerQuotationId").asLong(0));
        if (q != null) {
            call.ok(view(call, q, true));
        }
    }

    /** Keeps the name, remark and each area's segment fees (by area and segment start); the quotation becomes final. */
    private static synchronized void update(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        ObjectNode q = own(call, user, req.path("id").asLong(0));
        if (q == null) {
            return;
        }
        String name = req.path("name").asText("").trim();
        if (name.isEmpty()) {
            call.fail("必须填写报价名称");
            return;
        }
        for (JsonNode area : req.path("quotationDetailList")) {
            for (JsonNode seg : area.path("regionDetailList")) {
                if (seg.path("quotationFee").asDouble(0) < 0) {
                    call.fail(area.path("province").asText() + area.path("city").asText("") + "的报价不能为负数");
                    return;
                }
            }
        }
        for (JsonNode area : details(q)) {
            for (JsonNode sent : req.path("quotationDetailList")) {
                if (sent.path("provinceId").asLong() == area.path("provinceId").asLong()
                        && sent.path("cityId").asLong(0) == area.path("cityId").asLong(0)) {
                    for (JsonNode seg : area.get("regionDetailList")) {
                        for (JsonNode s : sent.path("regionDetailList")) {
                            if (s.path("kgSegStart").asDouble() == seg.get("kgSegStart").asDouble()) {
                                ((ObjectNode) seg).set("quotationFee", s.get("quotationFee") == null
                                        ? Data.MAPPER.nullNode() : s.get("quotationFee"));
                            }
                        }
                    }
                }
            }
        }
        q.put("name", name);
        q.put("reMark", req.path("reMark").asText(""));
        q.put("infoStatus", "FINALIZE");
        if (!q.hasNonNull("shareCode")) {
            q.put("shareCode", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        }
        call.ok(view(call, q, true));
    }

    private static synchronized void delete(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode q = own(call, user, call.req().path("id").asLong(0));
        if (q != null) {
            remove(quotations(), q);
            call.ok(null);
        }
    }

    /** The final quotation whose share code the link carries, or null after answering 404. */
    private static ObjectNode shared(Call call) {
        String code = call.query.get("code");
        ObjectNode q = code == null ? null : Data.find(quotations(), "shareCode", code);
        if (q == null || !"FINALIZE".equals(q.path("infoStatus").asText())) {
            call.status(404, "报价已失效");
            return null;
        }
        return q;
    }

    /** The page the shared link opens: the quotation's name, remark and each area's segment fees. */
    private static synchronized void sharedPage(Call call) throws Exception {
        ObjectNode q = shared(call);
        if (q == null) {
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(q.get("name").asText()).append("</title></head><body><h1>").append(q.get("name").asText())
                .append("</h1><p>").append(date(q), 0, 10).append(" ").append(q.path("reMark").asText(""))
                .append("</p><table>");
        for (JsonNode area : details(q)) {
            html.append("<tr><td>").append(area.get("province").asText()).append(area.path("city").asText(""));
            for (JsonNode seg : area.get("regionDetailList")) {
                html.append("</td><td>").append(seg.get("kgSegStart").asInt()).append("-").append(seg.get("kgSegEnd").asInt())
                        .append("kg ").append(seg.get("quotationFee").isNull() ? "-" : seg.get("quotationFee").asText())
                        .append("元/kg");
            }
            html.append("</td></tr>");
        }
        html.append("</table></body></html>");
        call.send(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG of the QR code of the quotation's shared link. */
    private static synchronized void qrCode(Call call) throws Exception {
        ObjectNode q = shared(call);
        if (q == null) {
            return;
        }
        BitMatrix matrix = new QRCodeWriter().encode(link(call, "sharedQuotation", q), BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        call.send(200, "image/png", png.toByteArray());
    }
}
