package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The site's customers and their shipments (data/customers.json): each customer belongs to a site,
 * and each of its waybills was sent daysAgo days before today (the real clock) at a time of day,
 * with a weight in kg and its goods (cargo). A customer's shipments for a day or a month are the
 * sums of its waybills' weights; the percentages compare with the day or month before.
 */
public final class Customers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Each request of this area as "path req-json", in arrival order (a test clears it). */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private Customers() {
    }

    static void register() {
        StubServer.api("cargoQuantity/searchCustomerSendCargoQuantityList", Customers::sendList);
        StubServer.api("cargoQuantity/searchCustomerSendCargoQuantity", Customers::sendTrend);
        StubServer.api("codCustomer/searchCustomerForTransportBoss", Customers::customers);
        StubServer.api("codCustomer/getCustomer", Customers::customer);
        StubServer.api("transOrder/searchTransOrderForTransportBoss", Customers::waybills);
    }

    /** The customers of a site, in the data's order. */
    public static List<JsonNode> customersOf(long siteId) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode c : Data.list("customers", "customers")) {
            if (c.get("siteId").asLong() == siteId) {
                out.add(c);
            }
        }
        return out;
    }

    /** When a waybill was sent: today minus its daysAgo, at its time. */
    /**
     * A customer's waybill in the shape the waybill trace answers (details and its one event so
     * far: the site took it in), or null when no customer sent that number.
     */
    public static ObjectNode sentWaybill(String code) {
        JsonNode waybill = Data.find(Data.list("customers", "waybills"), "code", code);
        if (waybill == null) {
            return null;
        }
        JsonNode customer = Data.find(Data.list("customers", "customers"), "id", waybill.get("customerId").asText());
        ObjectNode site = SignIn.siteById(customer.get("siteId").asLong());
        ObjectNode res = Data.MAPPER.createObjectNode();
        res.put("sendPerson", customer.get("cusLinkman").asText());
        res.put("sendPhone", customer.get("cusPhone1").asText(""));
        res.put("sendAddress", customer.get("cusAddress").asText());
        res.put("acceptPerson", waybill.get("acceptPerson").asText());
        res.put("acceptAddress", waybill.get("acceptAddress").asText());
        res.put("weight", waybill.get("weight").asDouble());
        res.put("cargo", waybill.get("cargo").asText());
        String time = sentAt(waybill).format(TIME);
        ObjectNode event = res.putArray("traces").addObject();
        event.put("scanType", "收件");
        event.put("time", time);
        event.put("memo", site.get("name").asText() + "已收件");
        return res;
    }

    public static LocalDateTime sentAt(JsonNode waybill) {
        return LocalDate.now().minusDays(waybill.get("daysAgo").asLong()).atTime(LocalTime.parse(waybill.get("time").asText()));
    }

    /** The kg a customer sent from one day to another, both included. */
    public static double weight(long customerId, LocalDate from, LocalDate to) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonNode w : Data.list("customers", "waybills")) {
            LocalDate day = sentAt(w).toLocalDate();
            if (w.get("customerId").asLong() == customerId && !day.isBefore(from) && !day.isAfter(to)) {
                sum = sum.add(w.get("weight").decimalValue());
            }
        }
        return sum.doubleValue();
    }

    /** The change from before to now in percent, 2 decimals; 0 without a figure to compare with. */
    public static double percent(double now, double before) {
        if (before == 0) {
            return 0;
        }
        BigDecimal was = BigDecimal.valueOf(before);
        return BigDecimal.valueOf(now).subtract(was).movePointRight(2).divide(was, 2, RoundingMode.HALF_UP).doubleValue();
    }

    private static ObjectNode req(Call call) throws Exception {
        ObjectNode req = call.req();
        RECEIVED.add(call.path.substring(StubServer.API.length()) + " " + req);
        return req;
    }

    private static LocalDate date(JsonNode value) {
        return LocalDateTime.parse(value.asText(), TIME).toLocalDate();
    }

    /** The first and last day of the period (day or month) that holds date. */
    private static LocalDate[] period(LocalDate date, boolean month) {
        if (!month) {
            return new LocalDate[]{date, date};
        }
        LocalDate first = date.withDayOfMonth(1);
        return new LocalDate[]{first, first.plusMonths(1).minusDays(1)};
    }

    /**
     * The site's customers that sent something in the day or month of collectDate or in the one
     * before, heaviest first, with their weights and changes; the site's totals.
     */
    private static void sendList(Call call) throws Exception {
        ObjectNode req = req(call);
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        if (!req.hasNonNull("collectDate")) {
            call.fail("请选择查询日期");
            return;
        }
        boolean month = "MONTH".equals(req.path("dateType").asText());
        LocalDate date = date(req.get("collectDate"));
        LocalDate[] now = period(date, month);
        LocalDate[] before = period(month ? date.minusMonths(1) : date.minusDays(1), month);
        double total = 0;
        double totalBefore = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonNode c : customersOf(user.get("ownerSiteId").asLong())) {
            double w = weight(c.get("id").asLong(), now[0], now[1]);
            double wb = weight(c.get("id").asLong(), before[0], before[1]);
            total += w;
            totalBefore += wb;
            if (w == 0 && wb == 0) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("customerId", c.get("id").asLong());
            row.put("customerName", c.get("cusName").asText());
            row.put("sendWeight", w);
            row.put("sendPercent", percent(w, wb));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> (Double) r.get("sendWeight")).reversed());
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("sendWeight", round(total));
        res.put("sendPercent", percent(total, totalBefore));
        res.put("dataList", rows);
        call.ok(res);
    }

    /**
     * One customer's trend: for DAY each day of collectDate's month up to collectDate, for MONTH
     * each month of its year up to its month, as num in tonnes; sendWeight = kg of the day or month
     * of collectDate.
     */
    private static void sendTrend(Call call) throws Exception {
        ObjectNode req = req(call);
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        JsonNode customer = customerOfSite(user, req.path("customerId").asLong());
        if (customer == null || !req.hasNonNull("collectDate")) {
            call.fail("客户不存在");
            return;
        }
        boolean month = "MONTH".equals(req.path("dateType").asText());
        LocalDate date = date(req.get("collectDate"));
        LocalDate first = month ? date.withDayOfYear(1) : date.withDayOfMonth(1);
        List<Map<String, Object>> items = new ArrayList<>();
        for (LocalDate d = first; !d.isAfter(date); d = month ? d.plusMonths(1) : d.plusDays(1)) {
            LocalDate[] p = period(d, month);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("num", round(weight(customer.get("id").asLong(), p[0], p[1]) / 1000));
            item.put("collectDate", d.atStartOfDay().format(TIME));
            items.add(item);
        }
        LocalDate[] p = period(date, month);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("customerName", customer.get("cusName").asText());
        res.put("sendWeight", weight(customer.get("id").asLong(), p[0], p[1]));
        res.put("dataList", items);
        call.ok(res);
    }

    /** The signed-in user's site's customers: id, name and first phone number. */
    private static void customers(Call call) throws Exception {
        req(call);
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonNode c : customersOf(user.get("ownerSiteId").asLong())) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", c.get("id").asLong());
            row.put("cusName", c.get("cusName").asText());
            row.put("cusPhone1", c.get("cusPhone1").isNull() ? null : c.get("cusPhone1").asText());
            out.add(row);
        }
        call.okList(out);
    }

    /** One customer of the signed-in user's site. */
    private static void customer(Call call) throws Exception {
        ObjectNode req = req(call);
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        JsonNode c = customerOfSite(user, req.path("id").asLong());
        if (c == null) {
            call.fail("客户不存在");
            return;
        }
        ObjectNode res = c.deepCopy();
        res.remove("id");
        res.remove("siteId");
        call.ok(res);
    }

    /**
     * A customer's waybills, newest first, a page at a time: those with the code when one is
     * given, else those sent from recordDateStart's day to recordDateEnd's; udf1 = how many there
     * are in all.
     */
    private static void waybills(Call call) throws Exception {
        ObjectNode req = req(call);
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        JsonNode customer = customerOfSite(user, req.path("customerId").asLong());
        if (customer == null) {
            call.fail("客户不存在");
            return;
        }
        String code = req.path("code").asText("");
        LocalDate from = req.hasNonNull("recordDateStart") ? date(req.get("recordDateStart")) : LocalDate.MIN;
        LocalDate to = req.hasNonNull("recordDateEnd") ? date(req.get("recordDateEnd")) : LocalDate.MAX;
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode w : Data.list("customers", "waybills")) {
            LocalDate day = sentAt(w).toLocalDate();
            if (w.get("customerId").asLong() != customer.get("id").asLong()) {
                continue;
            }
            if (code.isEmpty() ? !day.isBefore(from) && !day.isAfter(to) : w.get("code").asText().equals(code)) {
                found.add(w);
            }
        }
        found.sort(Comparator.comparing(Customers::sentAt).reversed());
        int size = Math.max(1, req.path("pageSize").asInt(50));
        int page = Math.max(1, req.path("currentPage").asInt(1));
        String siteName = SignIn.site(call, user).get("name").asText();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonNode w = found.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("code", w.get("code").asText());
            row.put("sendSiteName", siteName);
            row.put("acceptPerson", w.get("acceptPerson").asText());
            row.put("courierName", w.get("courierName").asText());
            row.put("acceptAddress", w.get("acceptAddress").asText());
            row.put("createdTime", sentAt(w).format(TIME));
            rows.add(row);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("udf1", found.size());
        res.put("transOrderList", rows);
        call.ok(res);
    }

    private static JsonNode customerOfSite(ObjectNode user, long customerId) {
        ArrayNode all = Data.list("customers", "customers");
        ObjectNode c = Data.find(all, "id", String.valueOf(customerId));
        return c != null && c.get("siteId").asLong() == user.get("ownerSiteId").asLong() ? c : null;
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).doubleValue();
    }
}
