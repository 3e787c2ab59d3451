/*
 * Answers the quantity, discount-policy and points-policy calls from the JSON that Data holds
 * under "policies" and "points", with every date worked out from today. Daily quantities are
 * looked up by how many days ago they fall, and policy months by offsets from the current month.
 * Each handler first asks SignIn.user and returns at once when that gives null. The vo method
 * builds an offer's view from its state, which is open, joined, running or ended, and from its
 * tiers' flows measured against daily averages. A join adds an entry to the "points" joins list
 * and a cancel removes it, so later status and vo calls see the change.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Quantity and policy completion, and the points (JF) policies. policies.json holds each site's
 * daily quantities and plan, its discount policies, the points policies' offers and tiers;
 * points.json (shared with the home tab's points summary) holds the points policies by month, the
 * sites' joins and the points earned per day. A join or cancel changes points.json's joins.
 */
public final class Completion {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String CAN_JOIN = "待参与";
    static final String JOINING = "参与中";
    static final String JOINED = "已参与";
    static final String ENDED = "已结束";

    private Completion() {
    }

    static void register() {
        StubServer.api("cargoQuantity/searchSiteSubTotalCargoQuantity", Completion::cargo);
        StubServer.api("policy/listPolicyCompletionForBossApp", Completion::policyCompletion);
        StubServer.api("policy/listPolicyItemDetailForBossApp", Completion::policyItemDetail);
        StubServer.api("policyPoint/listAllPointInfoList", Completion::allPoints);
        StubServer.api("policyPoint/getPointPolicyInfo", Completion::pointPolicyInfo);
        StubServer.api("policyPoint/join", Completion::join);
        StubServer.api("policyPoint/cancel", Completion::cancel);
        StubServer.api("policyPoint/listHistoryPointInfoList", Completion::history);
    }

    // ---- the sites' quantities

    /** The newest day with figures. */
    static LocalDate yesterday() {
        return LocalDate.now().minusDays(1);
    }

    /** The date of a "yyyy-MM-dd HH:mm:ss" request field; yesterday when it is missing. */
    static LocalDate date(JsonNode value) {
        String text = value == null || value.isNull() ? "" : value.asText();
        return text.length() < 10 ? yesterday() : LocalDate.parse(text.substring(0, 10));
    }

    static JsonNode site(long siteId) {
        return Data.object("policies", "sites").get(String.valueOf(siteId));
    }

    /** The quantity (kg) of a day: 0 billed, 1 gold-tier, 2 precisely billed, -1 their sum; none after yesterday. */
    static double quantity(JsonNode site, LocalDate day, int which) {
        long ago = ChronoUnit.DAYS.between(day, LocalDate.now());
        JsonNode daily = site == null ? null : site.get("daily");
        if (daily == null || ago < 1 || ago >= daily.size()) {
            return 0;
        }
        JsonNode row = daily.get((int) ago);
        return which >= 0 ? row.get(which).asDouble() : row.get(0).asDouble() + row.get(1).asDouble() + row.get(2).asDouble();
    }

    /** The days of the month up to yesterday. */
    static int daysWithFigures(YearMonth month) {
        LocalDate last = month.atEndOfMonth().isBefore(yesterday()) ? month.atEndOfMonth() : yesterday();
        return last.isBefore(month.atDay(1)) ? 0 : last.getDayOfMonth();
    }

    /** The month's sum of a quantity (kg) up to yesterday. */
    static double monthSum(JsonNode site, YearMonth month, int which) {
        double sum = 0;
        for (int d = 1; d <= daysWithFigures(month); d++) {
            sum += quantity(site, month.atDay(d), which);
        }
        return sum;
    }

    static double round(double value, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(value * f) / f;
    }

    /** The day's quantities against the site's plan, with the award on the difference. */
    private static void cargo(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long siteId = call.req().path("siteId").asLong(user.get("ownerSiteId").asLong());
        LocalDate day = date(call.req().get("collectDate"));
        JsonNode site = site(siteId);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("siteId", siteId);
        res.put("siteName", SignIn.siteById(siteId).get("name").asText());
        res.put("billDate", day.atStartOfDay().format(TIME));
        String[] names = {"billWeight", "titanWeight", "precisionWeight"};
        String[] expects = {"expectBillWeight", "expectTitanWeight", "expectPrecisionWeight"};
        double total = 0;
        double index = 0;
        for (int i = 0; i < 3; i++) {
            double planned = site == null ? 0 : site.get("plan").get(i).asDouble();
            res.put(names[i], quantity(site, day, i));
            res.put(expects[i], planned);
            total += quantity(site, day, i);
            index += planned;
        }
        res.put("totalWeight", round(total, 1));
        res.put("expectCheckWeight", index);
        res.put("revenueIndex", index);
        double award = site == null ? 0 : site.get("awardPerTon").asDouble();
        res.put("expectAward", round((total - index) / 1000 * award, 2));
        call.ok(res);
    }

    // ---- discount policies

    /** The month of a discount policy's month offset (counted from yesterday's month). */
    static YearMonth policyMonth(int offset) {
        return YearMonth.from(yesterday()).plusMonths(offset);
    }

    /** One item of a policy in a month: its target, what the site reached and the discount earned. */
    static Map<String, Object> completion(JsonNode policy, JsonNode item, YearMonth month) {
        double done = round(monthSum(site(policy.get("siteId").asLong()), month, item.get("quantity").asInt()) / 1000, 3);
        double target = item.get("targetTon").asDouble();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("applyCode", policy.get("applyCode").asText());
        row.put("effectDate", policyMonth(policy.get("effectMonth").asInt()).atDay(1).atStartOfDay().format(TIME));
        row.put("expireDate", policyMonth(policy.get("expireMonth").asInt()).atEndOfMonth().atTime(23, 59, 59).format(TIME));
        row.put("policyTypeName", policy.get("policyTypeName").asText());
        row.put("policyItemId", item.get("policyItemId").asLong());
        row.put("policyItemQuantity", target);
        row.put("totalQuantity", done);
        row.put("policyItemQuantityRatio", round(done / target, 4));
        row.put("policyItemDiscountAmount", done >= target ? round(done * item.get("discountPerTon").asDouble(), 2) : 0.0);
        return row;
    }

    private static void policyCompletion(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long siteId = call.req().path("siteId").asLong(user.get("ownerSiteId").asLong());
        YearMonth month = YearMonth.from(date(call.req().get("queryMonth")));
        List<Map<String, Object>> rows = completions(siteId, month);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("policyCompletionVoList", rows);
        res.put("totalPolicyDiscountAmount", totalDiscount(rows));
        call.ok(res);
    }

    /** The items of the site's discount policies in force in the month, with what it reached. */
    public static List<Map<String, Object>> completions(long siteId, YearMonth month) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonNode p : Data.list("policies", "discountPolicies")) {
            if (p.get("siteId").asLong() == siteId && !month.isBefore(policyMonth(p.get("effectMonth").asInt()))
                    && !month.isAfter(policyMonth(p.get("expireMonth").asInt()))) {
                for (JsonNode item : p.get("items")) {
                    rows.add(completion(p, item, month));
                }
            }
        }
        return rows;
    }

    /** The discount the items earned, summed. */
    public static double totalDiscount(List<Map<String, Object>> rows) {
        double total = 0;
        for (Map<String, Object> row : rows) {
            total += (Double) row.get("policyItemDiscountAmount");
        }
        return round(total, 2);
    }

    static Map<String, Object> line(String label, String value, List<Map<String, Object>> child) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("label", label);
        m.put("value", value);
        m.put("child", child);
        return m;
    }

    static Map<String, Object> detail(List<Map<String, Object>> lines) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("policyItemDetailVoList", lines);
        return m;
    }

    /** An item's rules, then each month of the policy up to yesterday's: reached or not, with its figures. */
    private static void policyItemDetail(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        long siteId = req.path("siteId").asLong(user.get("ownerSiteId").asLong());
        for (JsonNode p : Data.list("policies", "discountPolicies")) {
            if (p.get("siteId").asLong() != siteId || !p.get("applyCode").asText().equals(req.path("applyCode").asText())) {
                continue;
            }
            for (JsonNode item : p.get("items")) {
                if (item.get("policyItemId").asLong() != req.path("policyItemId").asLong()) {
                    continue;
                }
                List<Map<String, Object>> details = new ArrayList<>();
                List<Map<String, Object>> rules = new ArrayList<>();
                rules.add(line("申请编号", p.get("applyCode").asText(), null));
                rules.add(line("政策类型", p.get("policyTypeName").asText(), null));
                rules.add(line("有效期", policyMonth(p.get("effectMonth").asInt()).atDay(1) + " 至 "
                        + policyMonth(p.get("expireMonth").asInt()).atEndOfMonth(), null));
                rules.add(line("考核货量", item.get("quantityName").asText(), null));
                rules.add(line("月目标(吨)", String.format("%.3f", item.get("targetTon").asDouble()), null));
                rules.add(line("优惠单价(元/吨)", String.format("%.2f", item.get("discountPerTon").asDouble()), null));
                details.add(detail(rules));
                YearMonth last = policyMonth(Math.min(p.get("expireMonth").asInt(), 0));
                for (YearMonth m = policyMonth(p.get("effectMonth").asInt()); !m.isAfter(last); m = m.plusMonths(1)) {
                    Map<String, Object> c = completion(p, item, m);
                    double done = (Double) c.get("totalQuantity");
                    List<Map<String, Object>> figures = new ArrayList<>();
                    figures.add(line("完成量(吨)", String.format("%.3f", done), null));
                    figures.add(line("完成率", String.format("%.2f%%", (Double) c.get("policyItemQuantityRatio") * 100), null));
                    figures.add(line("优惠金额(元)", String.format("%.2f", (Double) c.get("policyItemDiscountAmount")), null));
                    List<Map<String, Object>> month = new ArrayList<>();
                    month.add(line(m.toString(), done >= item.get("targetTon").asDouble() ? "已达标" : "未达标", figures));
                    details.add(detail(month));
                }
                call.okList(details);
                return;
            }
        }
        call.fail("查询不到该政策明细");
    }

    // ---- points (JF) policies

    static JsonNode pointPolicy(long policyId) {
        return Data.find(Data.list("points", "policies"), "policyId", String.valueOf(policyId));
    }

    /** The month of a points policy (its monthOffset counts from this month). */
    static YearMonth pointMonth(JsonNode offer) {
        return YearMonth.now().plusMonths(pointPolicy(offer.get("policyId").asLong()).get("monthOffset").asInt());
    }

    static ObjectNode joinOf(JsonNode offer) {
        return Data.find(Data.list("points", "joins"), "canJoinId", offer.get("canJoinId").asText());
    }

    /** The site's offer with that id, or null. */
    static JsonNode offer(long siteId, long canJoinId) {
        JsonNode offer = Data.find(Data.list("policies", "pointOffers"), "canJoinId", String.valueOf(canJoinId));
        return offer != null && offer.get("siteId").asLong() == siteId ? offer : null;
    }

    /** A month's policy is joined during the month before it. */
    static boolean joinable(JsonNode offer) {
        return pointMonth(offer).minusMonths(1).equals(YearMonth.now());
    }

    /** The offer's state for the site, or null when it is neither joined nor open. */
    static String status(JsonNode offer) {
        YearMonth month = pointMonth(offer);
        if (joinOf(offer) != null) {
            return month.isAfter(YearMonth.now()) ? JOINED : month.equals(YearMonth.now()) ? JOINING : ENDED;
        }
        return joinable(offer) ? CAN_JOIN : null;
    }

    static JsonNode tier(JsonNode offer, long policyItemId, int incrRatio) {
        for (JsonNode t : Data.object("policies", "pointTiers").get(offer.get("policyId").asText())) {
            if (t.get("policyItemId").asLong() == policyItemId || policyItemId < 0 && t.get("incrRatio").asInt() == incrRatio) {
                return t;
            }
        }
        return null;
    }

    /** A flow's reward once its target is reached: the month's days at the target, in points a tonne. */
    static double reward(JsonNode flow, YearMonth month) {
        return round(flow.get("targetWeight").asDouble() * month.lengthOfMonth() * flow.get("rewardPerTon").asDouble(), 2);
    }

    /** The month's daily average (tonnes) of a quantity, up to yesterday. */
    static double dailyTons(JsonNode site, YearMonth month, int which) {
        int days = daysWithFigures(month);
        return days == 0 ? 0 : round(monthSum(site, month, which) / days / 1000, 3);
    }

    /** The points a site earned in a month. */
    static double points(long siteId, YearMonth month, LocalDate onlyDay) {
        double sum = 0;
        for (JsonNode p : Data.list("points", "points")) {
            LocalDate day = LocalDate.now().minusDays(p.get("daysAgo").asLong());
            if (p.get("siteId").asLong() == siteId && YearMonth.from(day).equals(month) && (onlyDay == null || onlyDay.equals(day))) {
                sum += p.get("point").asDouble();
            }
        }
        return round(sum, 2);
    }

    /**
     * An offer as the app reads it (JFPolicy): its month, state, the joined tier's flows (every
     * tier's when not joined) against the site's daily averages, and the expected reward: the
     * joined tier's, the best tier's when not joined, what the reached flows earned once ended.
     */
    static ObjectNode vo(JsonNode offer) {
        long siteId = offer.get("siteId").asLong();
        YearMonth month = pointMonth(offer);
        ObjectNode join = joinOf(offer);
        String status = status(offer);
        JsonNode band = join != null ? join : offer;
        ObjectNode vo = Data.MAPPER.createObjectNode();
        vo.put("canJoinId", offer.get("canJoinId").asLong());
        vo.put("siteId", siteId);
        vo.put("siteCode", SignIn.siteById(siteId).get("code").asText());
        vo.put("policyId", offer.get("policyId").asLong());
        vo.put("activeFlag", !ENDED.equals(status));
        vo.put("weightMin", band.get("weightMin").asDouble());
        vo.put("weightMax", band.get("weightMax").asDouble());
        vo.put("canJoinEffectDate", month.minusMonths(1).atDay(1).atStartOfDay().format(TIME));
        vo.put("canJoinExpireDate", month.minusMonths(1).atEndOfMonth().atTime(23, 59, 59).format(TIME));
        vo.put("canJoinMonth", month.atDay(1).atStartOfDay().format(TIME));
        vo.put("joinStatus", status);
        vo.put("point", points(siteId, month, null));
        vo.put("yesterdayPoint", points(siteId, month, LocalDate.now().minusDays(1)));
        LocalDate end = JOINING.equals(status) ? month.atEndOfMonth() : month.minusMonths(1).atEndOfMonth();
        vo.put("residueCanJoinDay", Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end) + 1));
        JsonNode site = site(siteId);
        ArrayNode flows = vo.putArray("flowList");
        double best = 0;
        double earned = 0;
        for (JsonNode t : Data.object("policies", "pointTiers").get(offer.get("policyId").asText())) {
            if (join != null && t.get("policyItemId").asLong() != join.get("policyItemId").asLong()) {
                continue;
            }
            double tierReward = 0;
            for (JsonNode f : t.get("flows")) {
                double weight = dailyTons(site, month, f.get("quantity").asInt());
                double target = f.get("targetWeight").asDouble();
                ObjectNode flow = flows.addObject();
                flow.put("flowId", f.get("flowId").asLong());
                flow.put("flowName", f.get("flowName").asText());
                flow.put("columnId", t.get("policyItemId").asLong());
                flow.put("incrRatio", t.get("incrRatio").asInt());
                flow.put("weight", weight);
                flow.put("targetWeight", target);
                flow.put("weightDiff", round(target - weight, 3));
                flow.put("rewardPerTon", f.get("rewardPerTon").asDouble());
                flow.put("overgoalExpectReward", reward(f, month));
                flow.put("weightMin", (int) band.get("weightMin").asDouble());
                flow.put("weightMax", (int) band.get("weightMax").asDouble());
                tierReward += reward(f, month);
                earned += weight >= target ? reward(f, month) : 0;
            }
            best = Math.max(best, tierReward);
            if (join != null) {
                vo.put("policyItemId", t.get("policyItemId").asLong());
                vo.put("incrRatio", t.get("incrRatio").asInt());
                vo.put("joinMonth", month.atDay(1).atStartOfDay().format(TIME));
            }
        }
        vo.put("overgoalExpectReward", round(ENDED.equals(status) ? earned : best, 2));
        return vo;
    }

    /** The site's offers that are joined or open, newest month first. */
    static List<ObjectNode> listed(long siteId, boolean joinedOnly) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode offer : Data.list("policies", "pointOffers")) {
            if (offer.get("siteId").asLong() == siteId && status(offer) != null && (!joinedOnly || joinOf(offer) != null)) {
                out.add(vo(offer));
            }
        }
        out.sort((a, b) -> b.get("canJoinMonth").asText().compareTo(a.get("canJoinMonth").asText()));
        return out;
    }

    /** Page type 2 with a policy running this month, 1 with joins of other months only, 3 with none. */
    private static void allPoints(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        List<ObjectNode> list = listed(user.get("ownerSiteId").asLong(), false);
        int pageType = 3;
        for (ObjectNode vo : list) {
            if (JOINING.equals(vo.get("joinStatus").asText())) {
                pageType = 2;
            } else if (pageType == 3 && !CAN_JOIN.equals(vo.get("joinStatus").asText())) {
                pageType = 1;
            }
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("pageType", pageType);
        res.put("voList", list);
        call.ok(res);
    }

    /** The offer asked for (canJoinId), or without one the offer open to join (none when there is none). */
    private static void pointPolicyInfo(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long siteId = user.get("ownerSiteId").asLong();
        JsonNode canJoinId = call.req().get("canJoinId");
        if (canJoinId != null && !canJoinId.isNull()) {
            JsonNode offer = offer(siteId, canJoinId.asLong());
            if (offer == null) {
                call.fail("查询不到该积分活动");
            } else {
                call.ok(vo(offer));
            }
            return;
        }
        for (JsonNode offer : Data.list("policies", "pointOffers")) {
            if (offer.get("siteId").asLong() == siteId && CAN_JOIN.equals(status(offer))) {
                call.ok(vo(offer));
                return;
            }
        }
        call.ok(null);
    }

    /** Joins the open offer (canJoinId) at the tier of incrRatio. */
    private static void join(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        JsonNode offer = offer(user.get("ownerSiteId").asLong(), call.req().path("canJoinId").asLong());
        if (offer == null) {
            call.fail("查询不到该积分活动");
            return;
        }
        if (!CAN_JOIN.equals(status(offer))) {
            call.fail(joinOf(offer) != null ? "已参与该积分活动" : "已超过可参与时间");
            return;
        }
        JsonNode tier = tier(offer, -1, call.req().path("incrRatio").asInt());
        if (tier == null) {
            call.fail("没有该档次");
            return;
        }
        ObjectNode join = Data.list("points", "joins").addObject();
        join.put("canJoinId", offer.get("canJoinId").asLong());
        join.put("siteId", offer.get("siteId").asLong());
        join.put("policyId", offer.get("policyId").asLong());
        join.put("policyItemId", tier.get("policyItemId").asLong());
        join.put("weightMin", offer.get("weightMin").asDouble());
        join.put("weightMax", offer.get("weightMax").asDouble());
        call.ok(vo(offer));
    }

    /** Drops the site's join of the offer (canJoinId) unless its month has ended. */
    private static void cancel(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        JsonNode offer = offer(user.get("ownerSiteId").asLong(), call.req().path("canJoinId").asLong());
        if (offer == null || joinOf(offer) == null) {
            call.fail("未参与该积分活动");
            return;
        }
        if (ENDED.equals(status(offer))) {
            call.fail("积分活动已结束");
            return;
        }
        for (Iterator<JsonNode> it = Data.list("points", "joins").iterator(); it.hasNext(); ) {
            if (it.next().get("canJoinId").asLong() == offer.get("canJoinId").asLong()) {
                it.remove();
            }
        }
        call.ok(vo(offer));
    }

    /** The site's joined policies, newest first: what an ended one earned, the points of the others. */
    private static void history(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        List<ObjectNode> list = listed(user.get("ownerSiteId").asLong(), true);
        for (ObjectNode vo : list) {
            if (!ENDED.equals(vo.get("joinStatus").asText())) {
                vo.put("overgoalExpectReward", vo.get("point").asDouble());
            }
        }
        call.okList(list);
    }
}
