package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Site reports. The annual bill (siteScoreResource/getSiteAnnualBill) of the signed-in user's site
 * and the sites under it, over the last 365 days (today included), computed from operation.json's
 * daily records, customers.json's customer waybills, mine.json's join date and the facts in
 * reports.json. The cargo routes: the organizations (precision/searchOrgInfo) and the loads
 * departing within the request's time span (precision/searchPrecisionLoad), with the remaining
 * capacity = capacity - bookings.
 */
public final class Reports {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy年M月d日");
    /** As Mine's site score: the level from the years since the site joined. */
    private static final String[] LEVELS = {"初创", "新锐", "精英", "资深", "元老"};
    /** The load queries received, in order, for tests to read. */
    public static final List<ObjectNode> LOAD_QUERIES = new CopyOnWriteArrayList<>();

    private Reports() {
    }

    static void register() {
        StubServer.api("siteScoreResource/getSiteAnnualBill", Reports::annualBill);
        StubServer.api("precision/searchOrgInfo", Reports::organizations);
        StubServer.api("precision/searchPrecisionLoad", Reports::loads);
    }

    private static void annualBill(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode site = SignIn.site(call, user);
        long siteId = site.get("id").asLong();
        JsonNode facts = Data.file("reports").get("annualBill");
        LocalDate today = LocalDate.now();
        LocalDate from = today.minusDays(364);
        List<Long> tree = Operation.tree(siteId);

        double send = Operation.sum(tree, "sendWeight", from, today);
        double sign = Operation.sum(tree, "signWeight", from, today);
        boolean sending = send >= sign;
        String field = sending ? "sendWeight" : "signWeight";
        double year = sending ? send : sign;
        LocalDate peakDay = peakDay(tree, field, from, today);
        double peak = Operation.sum(tree, field, peakDay, peakDay);

        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("siteName", site.get("name").asText());
        bill.put("sendOrSign", sending ? "寄件" : "派件");
        int cars = (int) Math.ceil(year / facts.get("truckLoadKg").asDouble());
        bill.put("cars", String.valueOf(cars));
        bill.put("convertKm", String.format("%.1f", cars * facts.get("truckLengthM").asDouble() / 1000));
        bill.put("maxDay", peakDay.format(DAY));
        bill.put("maxWeight", String.format("%.1f", peak / 1000));
        bill.put("sortRate", String.valueOf(sortRate(siteId, field, from, today, peak)));
        bill.put("siteAmt", tree.size() - 1);

        boolean contract = "承包区".equals(site.path("typeName").asText());
        ObjectNode score = Data.find(Data.list("mine", "siteScores"), "siteId", String.valueOf(siteId));
        if (score != null) {
            int months = score.get("joinedMonthsAgo").asInt();
            bill.put("openDays", (int) ChronoUnit.DAYS.between(today.minusMonths(months), today));
            int years = months / 12;
            int level = years < 1 ? 0 : years <= 3 ? 1 : years <= 6 ? 2 : years <= 9 ? 3 : 4;
            bill.put("siteScore", LEVELS[level] + (contract ? "门店" : "网点"));
        }
        // the stars of the year's average month (in tonnes), by the mine tab's bands; the top band counts 5
        int star = Mine.star(year / 1000 / 12, contract);
        bill.put("siteStar", String.valueOf(star < 0 ? 5 : star));

        customersAndCities(bill, tree, facts, sending, from, today);
        newService(bill, tree, facts, today);
        call.ok(bill);
    }

    /** The day with the most weight of the field (the earliest of equal ones). */
    private static LocalDate peakDay(List<Long> tree, String field, LocalDate from, LocalDate to) {
        LocalDate best = from;
        double max = -1;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            double w = Operation.sum(tree, field, d, d);
            if (w > max) {
                max = w;
                best = d;
            }
        }
        return best;
    }

    /** The share of the network's sites (percent, rounded) whose own peak day is below this one's. */
    private static long sortRate(long siteId, String field, LocalDate from, LocalDate to, double peak) {
        int sites = 0;
        int below = 0;
        for (JsonNode other : Data.list("sites", "sites")) {
            sites++;
            long id = other.get("id").asLong();
            if (id == siteId) {
                continue;
            }
            List<Long> tree = Operation.tree(id);
            LocalDate day = peakDay(tree, field, from, to);
            if (Operation.sum(tree, field, day, day) < peak) {
                below++;
            }
        }
        return Math.round(below * 100.0 / sites);
    }

    /**
     * The closest customer and the cities reached, from the customers' waybills of the year: sending
     * sites get their biggest customer by weight and its share; the others the sending site the most
     * of their signed waybills of the year came from (waybills.json).
     */
    private static void customersAndCities(Map<String, Object> bill, List<Long> tree, JsonNode facts, boolean sending,
                                           LocalDate from, LocalDate today) {
        Map<Long, String> customers = new LinkedHashMap<>();
        for (JsonNode c : Data.list("customers", "customers")) {
            if (tree.contains(c.get("siteId").asLong())) {
                customers.put(c.get("id").asLong(), c.get("cusName").asText());
            }
        }
        Map<String, Double> byCustomer = new LinkedHashMap<>();
        Set<String> cities = new LinkedHashSet<>();
        for (JsonNode w : Data.list("customers", "waybills")) {
            String name = customers.get(w.get("customerId").asLong());
            if (name == null || w.get("daysAgo").asInt() > 364) {
                continue;
            }
            byCustomer.merge(name, w.get("weight").asDouble(), Double::sum);
            String address = w.path("acceptAddress").asText();
            if (address.contains("市")) {
                cities.add(address.substring(0, address.indexOf('市') + 1));
            }
        }
        if (!sending) {
            byCustomer.clear();
            for (JsonNode w : Data.list("waybills", "waybills")) {
                LocalDate created = LocalDateTime.parse(w.get("createdTime").asText(), DATE_TIME).toLocalDate();
                if (tree.contains(w.get("siteId").asLong()) && "SIGN".equals(w.get("statusDetail").asText())
                        && !created.isBefore(from) && !created.isAfter(today)) {
                    byCustomer.merge(w.get("sendSiteName").asText(), w.get("weight").asDouble(), Double::sum);
                }
            }
        }
        double total = byCustomer.values().stream().mapToDouble(Double::doubleValue).sum();
        Map.Entry<String, Double> top = byCustomer.entrySet().stream().max(Map.Entry.comparingByValue()).orElse(null);
        bill.put("customerSendOrSign", sending ? "发货" : "收货");
        bill.put("customerName", top == null ? null : top.getKey());
        bill.put("customerWeightRate", String.format("%.1f", top == null ? 0 : top.getValue() * 100 / total));

        double area = 0;
        String far = null;
        double farthest = -1;
        for (String city : cities) {
            JsonNode fact = Data.find((com.fasterxml.jackson.databind.node.ArrayNode) facts.get("cities"), "name", city);
            if (fact == null) {
                continue;
            }
            area += fact.get("areaWanKm2").asDouble();
            if (fact.get("distanceKm").asDouble() > farthest) {
                farthest = fact.get("distanceKm").asDouble();
                far = city;
            }
        }
        bill.put("coverCity", cities.size());
        bill.put("coverArea", String.format("%.2f", area));
        bill.put("coverAreaRate", String.format("%.2f", area * 100 / facts.get("landAreaWanKm2").asDouble()));
        bill.put("farCity", far);
    }

    /** The service the sites first used within the year (the latest such first use), if any. */
    private static void newService(Map<String, Object> bill, List<Long> tree, JsonNode facts, LocalDate today) {
        Map<String, Integer> firstUse = new LinkedHashMap<>();
        for (JsonNode use : facts.get("serviceUses")) {
            if (tree.contains(use.get("siteId").asLong())) {
                firstUse.merge(use.get("service").asText(), use.get("daysAgo").asInt(), Math::max);
            }
        }
        firstUse.entrySet().stream().filter(e -> e.getValue() <= 364).min(Map.Entry.comparingByValue())
                .ifPresent(e -> {
                    bill.put("newType", e.getKey());
                    bill.put("newDay", today.minusDays(e.getValue()).format(DAY));
                });
    }

    private static void organizations(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long siteId = user.get("ownerSiteId").asLong();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonNode org : Data.list("reports", "organizations")) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("orgId", org.get("orgId").asLong());
            o.put("orgName", org.get("orgName").asText());
            boolean own = false;
            for (JsonNode id : org.get("siteIds")) {
                own |= id.asLong() == siteId;
            }
            o.put("ownerOrg", own);
            list.add(o);
        }
        call.okList(list);
    }

    /**
     * The loads departing within startTime..endTime (of the organization orgId when given), with
     * the remaining capacity in whole tonnes (none when overbooked); orderByDiscount sorts them by
     * their lowest band discount, descending.
     */
    private static void loads(Call call) throws Exception {
        ObjectNode req = call.req();
        LOAD_QUERIES.add(req);
        if (SignIn.user(call) == null) {
            return;
        }
        LocalDate today = LocalDate.now();
        LocalDateTime start = LocalDateTime.parse(req.path("startTime").asText(), DATE_TIME);
        LocalDateTime end = LocalDateTime.parse(req.path("endTime").asText(), DATE_TIME);
        List<Map<String, Object>> list = new ArrayList<>();
        List<Double> lowest = new ArrayList<>();
        for (JsonNode load : Data.list("reports", "loads")) {
            LocalDateTime departs = today.plusDays(load.get("daysFromToday").asLong()).atStartOfDay();
            if (departs.isBefore(start.toLocalDate().atStartOfDay()) || departs.isAfter(end)
                    || req.hasNonNull("orgId") && req.get("orgId").asLong() != load.get("orgId").asLong()) {
                continue;
            }
            double booked = 0;
            for (JsonNode b : load.get("bookings")) {
                booked += b.get("weight").asDouble();
            }
            ObjectNode org = Data.find(Data.list("reports", "organizations"), "orgId", load.get("orgId").asText());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", load.get("id").asLong());
            row.put("destCenterOrgName", org.get("orgName").asText());
            row.put("destCenterName", load.get("destCenterName").asText());
            row.put("coverSiteDesc", load.get("coverSiteDesc").asText());
            row.put("spareVolume", (int) Math.max(0, Math.floor(load.get("capacity").asDouble() - booked)));
            row.put("discounts", load.get("discounts"));
            double min = Double.MAX_VALUE;
            for (JsonNode d : load.get("discounts")) {
                min = Math.min(min, d.get("discount").asDouble());
            }
            list.add(row);
            lowest.add(min);
        }
        if (req.path("orderByDiscount").asBoolean(false)) {
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                order.add(i);
            }
            order.sort(Comparator.comparing((Integer i) -> lowest.get(i)).reversed());
            List<Map<String, Object>> sorted = new ArrayList<>();
            for (Integer i : order) {
                sorted.add(list.get(i));
            }
            list = sorted;
        }
        call.okList(list);
    }
}
