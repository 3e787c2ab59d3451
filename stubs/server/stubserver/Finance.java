package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sites' balance details (data/finance.json, by day as days before today): a day's or a
 * month's totals by price type with the differences against the actual order money, the sub-sites'
 * shares, the fines of one type on one day, a day's abnormal figures.
 */
final class Finance {
    private Finance() {
    }

    static void register() {
        StubServer.api("balanceDetail/searchBalanceDetailTotal", Finance::total);
        StubServer.api("balanceDetail/searchBalanceStatementPercent", Finance::subSitePercent);
        StubServer.api("balanceDetail/searchBalanceDetailForTransportBoss", Finance::fines);
        StubServer.api("site/abnormalData", Finance::abnormal);
    }

    static LocalDate day(JsonNode record) {
        return LocalDate.now().minusDays(record.get("daysAgo").asLong());
    }

    /** The records of the site whose day lies in [from, to]. */
    static List<JsonNode> of(String key, long siteId, LocalDate from, LocalDate to) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode r : Data.list("finance", key)) {
            LocalDate d = day(r);
            if (r.get("siteId").asLong() == siteId && !d.isBefore(from) && !d.isAfter(to)) {
                out.add(r);
            }
        }
        return out;
    }

    static List<Long> subSites(long siteId) {
        List<Long> out = new ArrayList<>();
        for (JsonNode site : Data.list("sites", "sites")) {
            if (site.path("parentId").asLong(-1) == siteId) {
                out.add(site.get("id").asLong());
            }
        }
        return out;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static double sum(List<JsonNode> records, String field) {
        double s = 0;
        for (JsonNode r : records) {
            s += r.get(field).asDouble();
        }
        return round2(s);
    }

    /** The period of a FinancialSo: its day, or its whole month for dateType MONTH. */
    static LocalDate[] period(ObjectNode so) {
        LocalDate d = Couriers.date(so.get("collectDate"));
        if ("MONTH".equals(so.path("dateType").asText())) {
            LocalDate first = d.withDayOfMonth(1);
            return new LocalDate[]{first, first.plusMonths(1).minusDays(1)};
        }
        return new LocalDate[]{d, d};
    }

    private static void total(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode so = call.req();
        long own = user.get("ownerSiteId").asLong();
        long siteId = so.path("siteId").asLong(own);
        if (siteId != own && !subSites(own).contains(siteId)) {
            call.fail("无权查看该网点的账单");
            return;
        }
        LocalDate[] p = period(so);
        List<JsonNode> details = of("details", siteId, p[0], p[1]);
        List<Map<String, Object>> fees = new ArrayList<>();
        for (JsonNode type : Data.list("finance", "priceTypes")) {
            List<JsonNode> ofType = new ArrayList<>();
            for (JsonNode d : details) {
                if (d.get("priceTypeId").asLong() == type.get("id").asLong()) {
                    ofType.add(d);
                }
            }
            if (ofType.isEmpty()) {
                continue;
            }
            Map<String, Object> fee = new LinkedHashMap<>();
            fee.put("money", sum(ofType, "money"));
            fee.put("priceTypeId", type.get("id").asLong());
            fee.put("priceType", type.get("name").asText());
            fee.put("searchDetail", type.get("fine").asBoolean());
            fees.add(fee);
        }
        List<JsonNode> statements = of("statements", siteId, p[0], p[1]);
        Map<String, Object> differ = new LinkedHashMap<>();
        double send = sum(statements, "sendOrderMoneyDiffer");
        double disp = sum(statements, "dispOrderMoneyDiffer");
        differ.put("totalMoneyDiffer", round2(send + disp));
        differ.put("sendOrderMoneyDiffer", send);
        differ.put("dispOrderMoneyDiffer", disp);
        differ.put("hasSonSite", !subSites(siteId).isEmpty());
        String updated = null;
        for (JsonNode s : statements) {
            String at = day(s) + " " + s.get("updateTime").asText();
            if (updated == null || at.compareTo(updated) > 0) {
                updated = at;
            }
        }
        differ.put("lastedUpdateTime", updated);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("money", sum(details, "money"));
        res.put("feeList", fees);
        res.put("orderMoneyDifferDetail", differ);
        call.ok(res);
    }

    /** Each sub-site of the user's site with its total in the period and its share, largest first. */
    private static void subSitePercent(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        LocalDate[] p = period(call.req());
        List<Map<String, Object>> rows = new ArrayList<>();
        double all = 0;
        for (long siteId : subSites(user.get("ownerSiteId").asLong())) {
            Map<String, Object> row = new LinkedHashMap<>();
            double total = sum(of("details", siteId, p[0], p[1]), "money");
            row.put("siteId", siteId);
            row.put("siteName", SignIn.siteById(siteId).get("name").asText());
            row.put("totalMoney", total);
            rows.add(row);
            all += total;
        }
        for (Map<String, Object> row : rows) {
            row.put("percent", all == 0 ? 0.0 : (Double) row.get("totalMoney") / all);
        }
        rows.sort((a, b) -> Double.compare((Double) b.get("percent"), (Double) a.get("percent")));
        call.okList(rows);
    }

    /** The user's site's records of one price type on one day, a page at a time, by bill number. */
    private static void fines(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        LocalDate d = Couriers.date(req.get("dateStart"));
        long type = req.path("priceTypeId").asLong();
        List<JsonNode> records = new ArrayList<>();
        for (JsonNode r : of("details", user.get("ownerSiteId").asLong(), d, d)) {
            if (r.get("priceTypeId").asLong() == type) {
                records.add(r);
            }
        }
        records.sort((a, b) -> a.get("code").asText().compareTo(b.get("code").asText()));
        int size = Math.max(1, req.path("pageSize").asInt(50));
        int page = Math.max(1, req.path("currentPage").asInt(1));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(records.size(), page * size); i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("code", records.get(i).get("code").asText());
            row.put("money", records.get(i).get("money").asDouble());
            row.put("reMark", records.get(i).get("reMark").asText());
            rows.add(row);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("totalCount", (long) records.size());
        res.put("totalMoney", sum(records, "money"));
        res.put("dataList", rows);
        call.ok(res);
    }

    /** How many of the thresholds the value reaches. */
    static long level(String name, double value) {
        long level = 0;
        for (JsonNode threshold : Data.object("finance", "levels").get(name)) {
            if (value >= threshold.asDouble()) {
                level++;
            }
        }
        return level;
    }

    /** The fines of the site from..to, of one type or (type 0) of every fine type. */
    static double fineSum(long siteId, LocalDate from, LocalDate to, long type) {
        List<JsonNode> fines = new ArrayList<>();
        for (JsonNode r : of("details", siteId, from, to)) {
            JsonNode t = Data.find(Data.list("finance", "priceTypes"), "id", r.get("priceTypeId").asText());
            if (t.get("fine").asBoolean() && (type == 0 || type == t.get("id").asLong())) {
                fines.add(r);
            }
        }
        return sum(fines, "money");
    }

    /** The user's site's abnormal figures of the day; no data when the day has no record. */
    private static void abnormal(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        LocalDate d = Couriers.date(call.req().get("naturalDate"));
        ObjectNode site = SignIn.site(call, user);
        long siteId = site.get("id").asLong();
        List<JsonNode> records = of("abnormal", siteId, d, d);
        if (records.isEmpty()) {
            call.ok(null);
            return;
        }
        JsonNode r = records.get(0);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("siteId", siteId);
        res.put("siteName", site.get("name").asText());
        res.put("siteCode", site.get("code").asText());
        res.put("naturalDate", d + " 00:00:00");
        res.put("curDayTatUnclose24hNum", r.get("unclose24h").asDouble());
        res.put("curDayComplainedNewNum", r.get("complainedNew").asDouble());
        res.put("curDayAccumNoSignSum", r.get("accumNoSign").asDouble());
        res.put("totalArrearageMoneySum", round2(r.get("availableBalance").asDouble() + r.get("receivable").asDouble()));
        res.put("unClearStkSum", r.get("unclearStk").asDouble());
        res.put("stockWeightSum", r.get("stockWeight").asDouble());
        res.put("curDayFeeMoneySum", r.get("feeMoney").asDouble());
        res.put("arrearageMoneySum", r.get("arrearageMoney").asDouble());
        res.put("curDayFineSum", fineSum(siteId, d, d, 201));
        res.put("curMonthFineSum", fineSum(siteId, d.withDayOfMonth(1), d, 0));
        res.put("curDaySignAbnormalDaySum", r.get("signAbnormalDays").asDouble());
        long unclose = level("unclose24h", r.get("unclose24h").asDouble());
        long arrearage = level("arrearage", r.get("arrearageMoney").asDouble());
        long unsign = level("unsign", r.get("accumNoSign").asDouble());
        long unclear = level("unclear", r.get("unclearStk").asDouble());
        long worst = Math.max(Math.max(unclose, arrearage), Math.max(unsign, unclear));
        res.put("unclose24hLevel", unclose);
        res.put("arrearageLevel", arrearage);
        res.put("unsignLevel", unsign);
        res.put("unclearLevel", unclear);
        res.put("abnormalLevel", worst);
        res.put("abnormalLevelType", Data.list("finance", "levelTypes").get((int) worst).asText());
        call.ok(res);
    }
}
