package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab: the day's figures (home.json: per site the balance, the month's volume target and
 * one record a day, days before today), the month's policy discounts, the rolling and pop-up
 * notices with reading one and marking it read (notices.json), and the points summary
 * (points.json).
 */
final class Home {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Home() {
    }

    static void register() {
        StubServer.api("cargoQuantity/homeForTransportBoss", Home::figures);
        StubServer.api("policy/getTotalPolicyDiscountAmountForBossApp", Home::monthDiscount);
        StubServer.api("bossAppNotice/searchNoticeRoll", Home::rollNotices);
        StubServer.api("bossAppNotice/searchNoticePopUp", Home::popUpNotices);
        StubServer.api("policyPoint/getSitePointInfo", Home::sitePointInfo);
    }

    /** The day of a "yyyy-MM-dd HH:mm:ss" request field; today when it is missing. */
    static LocalDate day(JsonNode value) {
        return value == null || !value.isTextual() ? LocalDate.now() : LocalDate.parse(value.asText().substring(0, 10));
    }

    static double round(double value, int decimals) {
        return Math.round(value * Math.pow(10, decimals)) / Math.pow(10, decimals);
    }

    /** The site's record of a day (null when the data has none). */
    private static JsonNode record(JsonNode figures, LocalDate day) {
        long ago = ChronoUnit.DAYS.between(day, LocalDate.now());
        JsonNode daily = figures == null ? null : figures.get("daily");
        return daily == null || ago < 0 || ago >= daily.size() ? null : daily.get((int) ago);
    }

    private static void figures(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode site = SignIn.site(call, user);
        JsonNode figures = Data.object("home", "sites").get(site.get("id").asText());
        LocalDate day = day(call.req().get("collectDate"));
        JsonNode today = record(figures, day);
        long arrival = today == null ? 0 : today.get("arrival").asLong();
        long sign = today == null ? 0 : today.get("sign").asLong();
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("siteName", site.get("name").asText());
        res.put("arrivalNum", arrival);
        res.put("signNum", sign);
        res.put("signPercent", arrival == 0 ? 0.0 : round(sign * 100.0 / arrival, 2));
        res.put("problemNum", today == null ? 0 : today.get("problem").asLong());
        res.put("totalWeight", today == null ? 0.0 : today.get("weight").asDouble());
        ObjectNode account = Balance.account(site.get("id").asLong());
        res.put("balanceMoney", account == null ? 0.0 : account.get("money").asDouble());
        // The month's volume target (kg) and how much of it the month had reached by yesterday.
        double target = figures == null ? 0 : figures.get("monthTargetWeight").asDouble();
        LocalDate yesterday = day.minusDays(1);
        double done = 0;
        for (LocalDate d = yesterday.withDayOfMonth(1); !d.isAfter(yesterday); d = d.plusDays(1)) {
            JsonNode r = record(figures, d);
            done += r == null ? 0 : r.get("weight").asDouble();
        }
        res.put("revenueIndex", target);
        res.put("revenueIndexPercent", target == 0 ? 0.0 : round(done * 100 / target, 2));
        // The week up to the day: each day's weight in tonnes.
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate d = day.minusDays(6); !d.isAfter(day); d = d.plusDays(1)) {
            JsonNode r = record(figures, d);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("num", r == null ? 0.0 : round(r.get("weight").asDouble() / 1000, 3));
            item.put("collectDate", d.atStartOfDay().format(TIME));
            list.add(item);
        }
        res.put("dataList", list);
        call.ok(res);
    }

    /** The discount a site's policies earned in the month of queryMonth (as the completion tab counts it). */
    private static void monthDiscount(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        long siteId = req.path("siteId").asLong(user.get("ownerSiteId").asLong());
        YearMonth month = YearMonth.from(day(req.get("queryMonth")));
        call.ok(Completion.totalDiscount(Completion.completions(siteId, month)));
    }

    /** The signed-in site's notices for which the flag holds, newest first, as BFRMessage reads them. */
    private static List<ObjectNode> notices(ObjectNode user, String flag, boolean unreadOnly) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode n : Data.list("notices", "notices")) {
            if (n.get("siteId").asLong() == user.get("ownerSiteId").asLong() && n.path(flag).asBoolean()
                    && !(unreadOnly && n.path("isRead").asBoolean())) {
                out.add(message(n));
            }
        }
        out.sort(Comparator.comparing((ObjectNode n) -> n.path("publishDate").asText()).reversed());
        return out;
    }

    /** A notice as the app reads it: isRead only once read (the viewer marks a notice whose isRead is null). */
    static ObjectNode message(JsonNode notice) {
        ObjectNode m = notice.deepCopy();
        m.remove(java.util.Arrays.asList("siteId", "roll", "popUp", "readTime"));
        if (!notice.path("isRead").asBoolean()) {
            m.remove("isRead");
        }
        return m;
    }

    private static void rollNotices(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user != null) {
            call.okList(notices(user, "roll", false));
        }
    }

    /** The pop-up notices the site has not read yet. */
    private static void popUpNotices(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user != null) {
            call.okList(notices(user, "popUp", true));
        }
    }

    /**
     * The site's points summary for today: this month's policy and points, last and next month's
     * state; a site with no joins and no points takes no part in points policies.
     */
    private static void sitePointInfo(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long siteId = call.req().path("siteId").asLong(user.get("ownerSiteId").asLong());
        String site = String.valueOf(siteId);
        if (!Data.list("points", "points").findValuesAsText("siteId").contains(site)
                && !Data.list("points", "joins").findValuesAsText("siteId").contains(site)) {
            call.fail("该网点未参与积分政策");
            return;
        }
        LocalDate today = LocalDate.now();
        YearMonth month = YearMonth.from(today);
        ObjectNode current = join(siteId, 0);
        double points = 0;
        double income = 0;
        for (JsonNode p : Data.list("points", "points")) {
            if (p.get("siteId").asLong() == siteId
                    && YearMonth.from(today.minusDays(p.get("daysAgo").asLong())).equals(month)) {
                points += p.get("point").asDouble();
                income += p.get("income").asDouble();
            }
        }
        boolean nextExists = policy(1) != null;
        boolean nextJoined = join(siteId, 1) != null;
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("canJoinDate", today.atStartOfDay().format(TIME));
        // The next month's policy can be joined until the end of this month.
        res.put("residueCanJoinDay", nextExists && !nextJoined ? ChronoUnit.DAYS.between(today, month.atEndOfMonth()) + 1 : 0);
        res.put("hasCurrentPolicy", current != null);
        res.put("totalPoint", round(points, 2));
        res.put("incomeMonth", month.atDay(1).atStartOfDay().format(TIME));
        res.put("income", round(income, 2));
        res.put("historyPolicyStatus", policy(-1) == null ? "无" : join(siteId, -1) != null ? "已参与" : "未参与");
        res.put("popUpFlag", nextExists && !nextJoined);
        res.put("nextMonthPolicyStatus", !nextExists ? "未就绪" : nextJoined ? "已参与" : "已就绪");
        if (current != null) {
            ObjectNode policy = current.deepCopy();
            policy.put("canJoinMonth", month.atDay(1).atStartOfDay().format(TIME));
            policy.put("point", round(points, 2));
            policy.put("joinStatus", "参与中");
            res.put("currentPolicy", policy);
        }
        call.ok(res);
    }

    private static JsonNode policy(int monthOffset) {
        for (JsonNode p : Data.list("points", "policies")) {
            if (p.get("monthOffset").asInt() == monthOffset) {
                return p;
            }
        }
        return null;
    }

    /** The site's join of the policy of the month at monthOffset, or null. */
    private static ObjectNode join(long siteId, int monthOffset) {
        JsonNode policy = policy(monthOffset);
        ArrayNode joins = Data.list("points", "joins");
        for (JsonNode j : joins) {
            if (policy != null && j.get("siteId").asLong() == siteId
                    && j.get("policyId").asLong() == policy.get("policyId").asLong()) {
                return (ObjectNode) j;
            }
        }
        return null;
    }
}
