package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The couriers of the signed-in user's site (data/couriers.json: each with the parcels signed for
 * on each of the last days, signs[i] = i days before today): the day's list with the site's
 * total, one courier's month by day, one courier's profile.
 */
final class Couriers {
    private Couriers() {
    }

    static void register() {
        StubServer.api("cargoQuantity/searchDispatcherSignCargoQuantityList", Couriers::dayList);
        StubServer.api("cargoQuantity/searchDispatcherSignCargoQuantity", Couriers::month);
        StubServer.api("codCustomer/getUser", Couriers::profile);
    }

    static ArrayNode couriers() {
        return Data.list("couriers", "couriers");
    }

    /** The parcels the courier signed for on that day (0 where the data has no count). */
    static long signs(JsonNode courier, LocalDate day) {
        long ago = ChronoUnit.DAYS.between(day, LocalDate.now());
        JsonNode signs = courier.get("signs");
        return ago < 0 || ago >= signs.size() ? 0 : signs.get((int) ago).asLong();
    }

    /** The sum from the first of the day's month through that day. */
    static long monthToDate(JsonNode courier, LocalDate day) {
        long sum = 0;
        for (LocalDate d = day.withDayOfMonth(1); !d.isAfter(day); d = d.plusDays(1)) {
            sum += signs(courier, d);
        }
        return sum;
    }

    /** The date of a "yyyy-MM-dd HH:mm:ss" field of the request; today when it is missing. */
    static LocalDate date(JsonNode value) {
        String text = value == null || value.isNull() ? "" : value.asText();
        return text.length() < 10 ? LocalDate.now() : LocalDate.parse(text.substring(0, 10));
    }

    private static void dayList(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        LocalDate day = date(call.req().get("collectDate"));
        long siteId = user.get("ownerSiteId").asLong();
        List<Map<String, Object>> rows = new ArrayList<>();
        long total = 0;
        for (JsonNode courier : couriers()) {
            if (courier.get("siteId").asLong() != siteId) {
                continue;
            }
            long today = signs(courier, day);
            long before = signs(courier, day.minusDays(1));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("dispatcherId", courier.get("id").asLong());
            row.put("dispatcherName", courier.get("userNameCN").asText());
            row.put("signNum", today);
            row.put("monthSignNum", monthToDate(courier, day));
            // the change against the day before, in percent (none without a count that day)
            row.put("signPercent", before == 0 ? 0.0 : (today - before) * 100.0 / before);
            rows.add(row);
            total += today;
        }
        rows.sort((a, b) -> Long.compare((Long) b.get("signNum"), (Long) a.get("signNum")));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("signNum", total);
        res.put("dataList", rows);
        call.ok(res);
    }

    /** The courier of the user's site with that id, or null after answering the error. */
    private static ObjectNode courierOfSite(Call call, ObjectNode user, long id) throws Exception {
        ObjectNode courier = Data.find(couriers(), "id", String.valueOf(id));
        if (courier == null || courier.get("siteId").asLong() != user.get("ownerSiteId").asLong()) {
            call.fail("未找到该业务员");
            return null;
        }
        return courier;
    }

    /** One courier's month: a point a day from the first through the month's end (today in this month). */
    private static void month(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        ObjectNode courier = courierOfSite(call, user, req.path("dispatcherId").asLong());
        if (courier == null) {
            return;
        }
        LocalDate first = date(req.get("collectDate")).withDayOfMonth(1);
        LocalDate last = first.plusMonths(1).minusDays(1);
        if (!last.isBefore(LocalDate.now())) {
            last = LocalDate.now();
        }
        List<Map<String, Object>> points = new ArrayList<>();
        long sum = 0;
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            long n = signs(courier, d);
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("num", (double) n);
            point.put("collectDate", d + " 00:00:00");
            points.add(point);
            sum += n;
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("monthSignNum", sum);
        res.put("dataList", points);
        call.ok(res);
    }

    private static void profile(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode courier = courierOfSite(call, user, call.req().path("id").asLong());
        if (courier == null) {
            return;
        }
        Map<String, Object> res = new LinkedHashMap<>();
        for (String field : new String[]{"userNameCN", "userName", "phoneNum", "ownerRole", "jobName"}) {
            res.put(field, courier.get(field).asText());
        }
        call.ok(res);
    }
}
