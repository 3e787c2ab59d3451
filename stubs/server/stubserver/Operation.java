package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Operation figures (cargoQuantity/*): sent, arrived and signed quantities of a site, by day within
 * a month or by month within a year, computed from the per-site daily records in operation.json
 * (index i = i days before today). A site's figures include those of its sub-sites (sites.json
 * parentId); the request's period is its collectDate's day (dateType DAY) or month (MONTH).
 */
public final class Operation {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The requests each endpoint received (by the path's last part), in order, for tests to read. */
    public static final Map<String, List<ObjectNode>> RECEIVED = new ConcurrentHashMap<>();

    private Operation() {
    }

    static void register() {
        StubServer.api("cargoQuantity/searchSiteTotalCargoQuantity", Operation::total);
        StubServer.api("cargoQuantity/searchSiteSendCargoQuantity", Operation::send);
        StubServer.api("cargoQuantity/searchSiteArrivalCargoQuantity", Operation::arrival);
        StubServer.api("cargoQuantity/searchSiteSignCargoQuantity", Operation::sign);
        StubServer.api("cargoQuantity/searchSubSitePercentCargoQuantity", Operation::subSitePercent);
    }

    /** A period: one day, or one month (from its first to its last day). */
    static final class Period {
        final boolean month;
        final LocalDate from;
        final LocalDate to;

        Period(boolean month, LocalDate day) {
            this.month = month;
            this.from = month ? day.withDayOfMonth(1) : day;
            this.to = month ? from.plusMonths(1).minusDays(1) : day;
        }

        Period previous() {
            return new Period(month, month ? from.minusMonths(1) : from.minusDays(1));
        }
    }

    /** The site and all sites under it. */
    public static List<Long> tree(long siteId) {
        List<Long> ids = new ArrayList<>();
        ids.add(siteId);
        for (int i = 0; i < ids.size(); i++) {
            for (JsonNode site : Data.list("sites", "sites")) {
                if (site.path("parentId").asLong(-1) == ids.get(i)) {
                    ids.add(site.get("id").asLong());
                }
            }
        }
        return ids;
    }

    /** The sum of one daily field over the sites for the days from..to (days with no record count 0). */
    public static double sum(List<Long> sites, String field, LocalDate from, LocalDate to) {
        LocalDate today = LocalDate.now();
        double total = 0;
        for (Long id : sites) {
            ObjectNode record = Data.find(Data.list("operation", "sites"), "siteId", String.valueOf(id));
            JsonNode days = record == null ? null : record.get(field);
            if (days == null) {
                continue;
            }
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                long ago = ChronoUnit.DAYS.between(d, today);
                if (ago >= 0 && ago < days.size()) {
                    total += days.get((int) ago).asDouble();
                }
            }
        }
        return Math.round(total * 10) / 10.0;
    }

    /** Growth of a figure against the one before, in percent; from zero it is 100 (or 0 when still zero). */
    public static double change(double now, double before) {
        if (before == 0) {
            return now > 0 ? 100 : 0;
        }
        return (now - before) / before * 100;
    }

    private static Period period(ObjectNode req) {
        String date = req.path("collectDate").asText("");
        LocalDate day = date.length() >= 10 ? LocalDate.parse(date.substring(0, 10)) : LocalDate.now();
        return new Period("MONTH".equals(req.path("dateType").asText()), day);
    }

    /** The site asked for (the signed-in user's when none), or null after answering. */
    private static Long site(Call call, ObjectNode req) throws Exception {
        RECEIVED.computeIfAbsent(call.path.substring(call.path.lastIndexOf('/') + 1),
                k -> new CopyOnWriteArrayList<>()).add(req);
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return null;
        }
        long own = user.get("ownerSiteId").asLong();
        long asked = req.path("siteId").asLong(0);
        if (asked == 0) {
            return own;
        }
        if (!tree(own).contains(asked)) {
            call.fail("无权查看该网点的数据");
            return null;
        }
        return asked;
    }

    /** Days of the period's month up to the period's end and not after today (at least 1). */
    private static long elapsedDays(Period p) {
        LocalDate end = p.to.isAfter(LocalDate.now()) ? LocalDate.now() : p.to;
        long days = ChronoUnit.DAYS.between(p.to.withDayOfMonth(1), end) + 1;
        return Math.max(1, days);
    }

    /**
     * The bars: each day of the period's month (DAY) or each month of its year (MONTH), the field's
     * sum divided by scale.
     */
    private static List<Map<String, Object>> series(List<Long> sites, String field, Period p, double scale) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (p.month) {
            for (LocalDate m = p.from.withDayOfYear(1); m.getYear() == p.from.getYear(); m = m.plusMonths(1)) {
                Period month = new Period(true, m);
                items.add(item(month.from, sum(sites, field, month.from, month.to) / scale));
            }
        } else {
            for (LocalDate d = p.from.withDayOfMonth(1); d.getMonth() == p.from.getMonth(); d = d.plusDays(1)) {
                items.add(item(d, sum(sites, field, d, d) / scale));
            }
        }
        return items;
    }

    private static Map<String, Object> item(LocalDate date, double num) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("num", num);
        item.put("collectDate", date.atStartOfDay().format(DATE_TIME));
        return item;
    }

    /** The operation report: send weight, sign count and arrival weight of the user's site, with their change. */
    private static void total(Call call) throws Exception {
        ObjectNode req = call.req();
        Long site = site(call, req);
        if (site == null) {
            return;
        }
        List<Long> sites = tree(site);
        Period p = period(req);
        Period before = p.previous();
        Map<String, Object> res = new LinkedHashMap<>();
        for (String[] f : new String[][]{{"sendWeight", "sendPercent"}, {"signNum", "signPercent"},
                {"arrivalWeight", "arrivalPercent"}}) {
            double now = sum(sites, f[0], p.from, p.to);
            res.put(f[0], f[0].endsWith("Num") ? (Object) (long) now : now);
            res.put(f[1], change(now, sum(sites, f[0], before.from, before.to)));
        }
        call.ok(res);
    }

    /** The month so far of one kind (Send, Arrival, Sign): its count and weight, and their daily averages. */
    private static void monthSoFar(Map<String, Object> res, List<Long> sites, Period p, String kind) {
        String field = kind.toLowerCase();
        Period month = new Period(true, p.from);
        double monthNum = sum(sites, field + "Num", month.from, p.to);
        double monthWeight = sum(sites, field + "Weight", month.from, p.to);
        res.put("month" + kind + "Num", (long) monthNum);
        res.put("month" + kind + "Weight", monthWeight);
        res.put("avg" + kind + "Num", Math.round(monthNum / elapsedDays(p)));
        res.put("avg" + kind + "Weight", monthWeight / elapsedDays(p));
    }

    private static void send(Call call) throws Exception {
        ObjectNode req = call.req();
        Long site = site(call, req);
        if (site == null) {
            return;
        }
        List<Long> sites = tree(site);
        Period p = period(req);
        Period before = p.previous();
        Period month = new Period(true, p.from);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("hasSonSite", sites.size() > 1);
        double weight = sum(sites, "sendWeight", p.from, p.to);
        res.put("sendWeight", weight);
        res.put("sendPercent", change(weight, sum(sites, "sendWeight", before.from, before.to)));
        monthSoFar(res, sites, p, "Send");
        res.put("monthSendPercent", change(sum(sites, "sendWeight", month.from, month.to),
                sum(sites, "sendWeight", month.previous().from, month.previous().to)));
        res.put("yearSendWeight", sum(sites, "sendWeight", p.from.withDayOfYear(1), p.to));
        res.put("dataList", series(sites, "sendWeight", p, 1000));
        call.ok(res);
    }

    private static void arrival(Call call) throws Exception {
        ObjectNode req = call.req();
        Long site = site(call, req);
        if (site == null) {
            return;
        }
        List<Long> sites = tree(site);
        Period p = period(req);
        Period before = p.previous();
        Period month = new Period(true, p.from);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("hasSonSite", sites.size() > 1);
        double num = sum(sites, "arrivalNum", p.from, p.to);
        res.put("arrivalNum", (long) num);
        res.put("arrivalPercent", change(num, sum(sites, "arrivalNum", before.from, before.to)));
        monthSoFar(res, sites, p, "Arrival");
        res.put("monthArrivalPercent", change(sum(sites, "arrivalNum", month.from, month.to),
                sum(sites, "arrivalNum", month.previous().from, month.previous().to)));
        res.put("yearArrivalNum", (long) sum(sites, "arrivalNum", p.from.withDayOfYear(1), p.to));
        res.put("dataList", series(sites, "arrivalNum", p, 1));
        call.ok(res);
    }

    private static void sign(Call call) throws Exception {
        ObjectNode req = call.req();
        Long site = site(call, req);
        if (site == null) {
            return;
        }
        List<Long> sites = tree(site);
        Period p = period(req);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("hasSonSite", sites.size() > 1);
        res.put("signNum", (long) sum(sites, "signNum", p.from, p.to));
        monthSoFar(res, sites, p, "Sign");
        LocalDate dayBefore = p.from.minusDays(1);
        res.put("unSignNum", (long) sum(sites, "unSignNum", dayBefore, dayBefore));
        res.put("yearSignNum", (long) sum(sites, "signNum", p.from.withDayOfYear(1), p.to));
        res.put("dataList", series(sites, "signNum", p, 1));
        call.ok(res);
    }

    /** The user's site and each sub-site with its part of the period's total (percent to 2 decimals), largest first. */
    private static void subSitePercent(Call call) throws Exception {
        ObjectNode req = call.req();
        Long site = site(call, req);
        if (site == null) {
            return;
        }
        String type = req.path("type").asText();
        String field = "SEND".equals(type) ? "sendWeight" : "ARRIVAL".equals(type) ? "arrivalWeight"
                : "SIGN".equals(type) ? "signNum" : null;
        if (field == null) {
            call.fail("未知的货量类型：" + type);
            return;
        }
        Period p = period(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        double total = 0;
        for (Long id : tree(site)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("siteId", id);
            row.put("siteName", SignIn.siteById(id).get("name").asText());
            double num = sum(List.of(id), field, p.from, p.to);
            row.put("num", num);
            rows.add(row);
            total += num;
        }
        for (Map<String, Object> row : rows) {
            row.put("percent", total == 0 ? 0.0 : Math.round((Double) row.get("num") / total * 10000) / 100.0);
        }
        rows.sort((a, b) -> Double.compare((Double) b.get("num"), (Double) a.get("num")));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("num", Math.round(total * 10) / 10.0);
        res.put("dataList", rows);
        call.ok(res);
    }
}
