package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The profit calculator (data/profit.json): income and cost item types (SYSTEM ones for every
 * site, CUSTOM ones per site), the system records by day (a site's own and its self-operated
 * contract areas'; days as days before today), the custom entries a site registers, and each
 * site's choice of self-operated contract areas. Profit = income - expenses.
 */
final class Profit {
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private Profit() {
    }

    static void register() {
        StubServer.api("profitCalculator/listProfitItem", Profit::listItems);
        StubServer.api("profitCalculator/saveProfitCustomItem", Profit::saveItems);
        StubServer.api("profitCalculator/listProfitDetails", Profit::listDetails);
        StubServer.api("profitCalculator/listProfitSummaries", Profit::listSummaries);
        StubServer.api("profitCalculator/listSystemProfitDetailsWithHeader", Profit::listSystemDetails);
        StubServer.api("profitCalculator/createProfitCustomDetail", Profit::createEntry);
        StubServer.api("profitCalculator/listCustomProfitDetail", Profit::getEntry);
        StubServer.api("profitCalculator/updateCustomProfitDetail", Profit::updateEntry);
        StubServer.api("profitCalculator/deleteCustomProfitDetail", Profit::deleteEntry);
        StubServer.api("profitCalculator/listSelfOperatedStore", Profit::listStores);
        StubServer.api("profitCalculator/saveSelfOperatedStore", Profit::saveStores);
    }

    static ObjectNode data() {
        return (ObjectNode) Data.file("profit");
    }

    /** A record's day: its feeDate (entries registered while the stand-in runs) or daysAgo. */
    static LocalDate day(JsonNode r) {
        return r.hasNonNull("feeDate") ? LocalDate.parse(r.get("feeDate").asText().substring(0, 10))
                : LocalDate.now().minusDays(r.get("daysAgo").asLong());
    }

    /** The item types the site sees: the SYSTEM ones and its own CUSTOM ones. */
    static List<JsonNode> items(long site) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode item : data().get("items")) {
            if (item.get("siteId").isNull() || item.get("siteId").asLong() == site) {
                out.add(item);
            }
        }
        return out;
    }

    static JsonNode item(long site, long id) {
        for (JsonNode item : items(site)) {
            if (item.get("id").asLong() == id) {
                return item;
            }
        }
        return null;
    }

    static boolean custom(JsonNode item) {
        return item != null && "CUSTOM".equals(item.get("itemOrigin").asText());
    }

    /** The site's own id and its self-operated contract areas', whose system records count in its profit. */
    static Set<Long> countedSites(long site) {
        Set<Long> out = new HashSet<>();
        out.add(site);
        for (JsonNode id : data().get("selfOperated").path(String.valueOf(site))) {
            out.add(id.asLong());
        }
        return out;
    }

    static Map<String, Object> itemView(JsonNode item) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", item.get("id").asLong());
        m.put("siteId", item.get("siteId").isNull() ? null : item.get("siteId").asLong());
        m.put("itemName", item.get("itemName").asText());
        m.put("itemOrigin", item.get("itemOrigin").asText());
        m.put("itemType", item.get("itemType").asText());
        m.put("reMark", item.get("reMark").isNull() ? null : item.get("reMark").asText());
        m.put("editable", custom(item));
        return m;
    }

    static Map<String, Object> entryView(JsonNode entry, JsonNode item) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", entry.get("id").asLong());
        m.put("customProfitDetailId", entry.get("id").asLong());
        m.put("siteId", entry.get("siteId").asLong());
        m.put("itemId", item.get("id").asLong());
        m.put("itemName", item.get("itemName").asText());
        m.put("itemOrigin", "CUSTOM");
        m.put("itemType", item.get("itemType").asText());
        m.put("feeDate", day(entry) + " 00:00:00");
        m.put("money", entry.get("money").asDouble());
        m.put("reMark", entry.get("reMark").isNull() ? null : entry.get("reMark").asText());
        m.put("lockVersion", entry.get("lockVersion").asLong());
        return m;
    }

    static double signed(Map<String, Object> row) {
        double money = (Double) row.get("money");
        return "INCOME".equals(row.get("itemType")) ? money : -money;
    }

    /**
     * The site's detail rows by day in [from, to], newest day first: one row a system item with its
     * day's sum, one a custom entry; only items of itemType / itemId when given.
     */
    static TreeMap<LocalDate, List<Map<String, Object>>> rowsByDay(long site, LocalDate from, LocalDate to,
                                                                   String itemType, Long itemId) {
        TreeMap<LocalDate, List<Map<String, Object>>> days = new TreeMap<>((a, b) -> b.compareTo(a));
        Set<Long> sites = countedSites(site);
        for (JsonNode item : items(site)) {
            if ((itemType != null && !itemType.equals(item.get("itemType").asText()))
                    || (itemId != null && itemId != item.get("id").asLong())) {
                continue;
            }
            if (custom(item)) {
                for (JsonNode e : data().get("entries")) {
                    LocalDate d = day(e);
                    if (e.get("itemId").asLong() == item.get("id").asLong() && e.get("siteId").asLong() == site
                            && !d.isBefore(from) && !d.isAfter(to)) {
                        days.computeIfAbsent(d, k -> new ArrayList<>()).add(entryView(e, item));
                    }
                }
                continue;
            }
            Map<LocalDate, Double> sums = new TreeMap<>();
            for (JsonNode r : data().get("records")) {
                LocalDate d = day(r);
                if (r.get("itemId").asLong() == item.get("id").asLong() && sites.contains(r.get("siteId").asLong())
                        && !d.isBefore(from) && !d.isAfter(to)) {
                    sums.merge(d, r.get("money").asDouble(), Double::sum);
                }
            }
            for (Map.Entry<LocalDate, Double> s : sums.entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("itemId", item.get("id").asLong());
                row.put("itemName", item.get("itemName").asText());
                row.put("itemOrigin", "SYSTEM");
                row.put("itemType", item.get("itemType").asText());
                row.put("money", Finance.round2(s.getValue()));
                days.computeIfAbsent(s.getKey(), k -> new ArrayList<>()).add(row);
            }
        }
        return days;
    }

    private static void listItems(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode so = call.req();
        Set<String> types = new HashSet<>();
        for (JsonNode t : so.path("itemTypeList")) {
            types.add(t.asText());
        }
        String origin = so.path("itemOrigin").asText("");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonNode item : items(user.get("ownerSiteId").asLong())) {
            if ((types.isEmpty() || types.contains(item.get("itemType").asText()))
                    && (origin.isEmpty() || origin.equals(item.get("itemOrigin").asText()))) {
                out.add(itemView(item));
            }
        }
        call.okList(out);
    }

    /**
     * Creates, renames and deletes the site's CUSTOM item types in one go (deleting one deletes its
     * entries too); names must be given and unique within income or expenses. Nothing changes when
     * a check fails.
     */
    private static void saveItems(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long site = user.get("ownerSiteId").asLong();
        ObjectNode req = call.req();
        ArrayNode items = data().get("items").deepCopy();
        Set<Long> deleted = new HashSet<>();
        for (JsonNode id : req.path("deleteIdList")) {
            if (!custom(item(site, id.asLong()))) {
                call.fail("只能删除本网点自定义的收支项");
                return;
            }
            deleted.add(id.asLong());
        }
        for (Iterator<JsonNode> it = items.elements(); it.hasNext(); ) {
            if (deleted.contains(it.next().get("id").asLong())) {
                it.remove();
            }
        }
        for (JsonNode vo : req.path("updateVoList")) {
            ObjectNode item = Data.find(items, "id", vo.path("id").asText());
            if (!custom(item) || item.get("siteId").asLong() != site) {
                call.fail("只能修改本网点自定义的收支项");
                return;
            }
            item.put("itemName", vo.path("itemName").asText("").trim());
        }
        long next = 0;
        for (JsonNode i : items) {
            next = Math.max(next, i.get("id").asLong());
        }
        for (JsonNode vo : req.path("createVoList")) {
            String type = vo.path("itemType").asText();
            if (!"INCOME".equals(type) && !"EXPENSES".equals(type)) {
                call.fail("收支类型错误");
                return;
            }
            ObjectNode item = items.addObject();
            item.put("id", ++next);
            item.put("siteId", site);
            item.put("itemName", vo.path("itemName").asText("").trim());
            item.put("itemOrigin", "CUSTOM");
            item.put("itemType", type);
            item.putNull("reMark");
        }
        Set<String> names = new HashSet<>();
        for (JsonNode i : items) {
            if (!i.get("siteId").isNull() && i.get("siteId").asLong() != site) {
                continue;
            }
            String name = i.get("itemName").asText();
            if (name.isEmpty()) {
                call.fail("收支项名称不能为空");
                return;
            }
            if (!names.add(i.get("itemType").asText() + "/" + name)) {
                call.fail(name + "已经存在");
                return;
            }
        }
        data().set("items", items);
        for (Iterator<JsonNode> it = data().withArray("entries").elements(); it.hasNext(); ) {
            if (deleted.contains(it.next().get("itemId").asLong())) {
                it.remove();
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonNode item : items(site)) {
            out.add(itemView(item));
        }
        call.okList(out);
    }

    /**
     * The days of the range that have rows, newest first, a page (pageSize days) at a time: the
     * days before lastLoadedDate when it is given, else page currentPage. A day's total is its
     * rows' income minus expenses.
     */
    private static void listDetails(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode so = call.req();
        TreeMap<LocalDate, List<Map<String, Object>>> days = rowsByDay(user.get("ownerSiteId").asLong(),
                Couriers.date(so.get("feeStartDate")), Couriers.date(so.get("feeEndDate")),
                so.hasNonNull("itemType") ? so.get("itemType").asText() : null,
                so.hasNonNull("itemId") ? so.get("itemId").asLong() : null);
        int size = Math.max(1, so.path("pageSize").asInt(5));
        int skip = (Math.max(1, so.path("currentPage").asInt(1)) - 1) * size;
        LocalDate last = null;
        if (so.hasNonNull("lastLoadedDate")) {
            last = Couriers.date(so.get("lastLoadedDate"));
            skip = 0;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Map<String, Object>>> d : days.entrySet()) {
            if ((last != null && !d.getKey().isBefore(last)) || skip-- > 0) {
                continue;
            }
            if (out.size() == size) {
                break;
            }
            double total = 0;
            for (Map<String, Object> row : d.getValue()) {
                total += signed(row);
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("feeDate", d.getKey() + " 00:00:00");
            res.put("whichDay", WEEKDAYS[d.getKey().getDayOfWeek().getValue() - 1]);
            res.put("totalMoney", Finance.round2(total));
            res.put("profitItemDetailVoList", d.getValue());
            out.add(res);
        }
        call.okList(out);
    }

    /**
     * The range's totals (udf1 income, udf2 expenses, udf3 profit), one summary a day from the
     * range's first day (summaryType 周 or 月) or a month (年), and each item's total.
     */
    private static void listSummaries(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode so = call.req();
        LocalDate from = Couriers.date(so.get("feeStartDate"));
        LocalDate to = Couriers.date(so.get("feeEndDate"));
        boolean byMonth = "年".equals(so.path("summaryType").asText());
        Map<String, double[]> periods = new LinkedHashMap<>();
        for (LocalDate d = from; !d.isAfter(to); d = byMonth ? d.plusMonths(1) : d.plusDays(1)) {
            periods.put(key(d, byMonth), new double[2]);
        }
        Map<Long, Map<String, Object>> itemTotals = new LinkedHashMap<>();
        double[] all = new double[2];
        TreeMap<LocalDate, List<Map<String, Object>>> days = rowsByDay(user.get("ownerSiteId").asLong(), from, to, null, null);
        for (Map.Entry<LocalDate, List<Map<String, Object>>> d : days.descendingMap().entrySet()) {
            for (Map<String, Object> row : d.getValue()) {
                int side = "INCOME".equals(row.get("itemType")) ? 0 : 1;
                double money = (Double) row.get("money");
                periods.get(key(d.getKey(), byMonth))[side] += money;
                all[side] += money;
                Map<String, Object> total = itemTotals.computeIfAbsent((Long) row.get("itemId"), id -> {
                    Map<String, Object> t = new LinkedHashMap<>(row);
                    t.keySet().retainAll(java.util.Arrays.asList("itemId", "itemName", "itemOrigin", "itemType"));
                    t.put("money", 0.0);
                    return t;
                });
                total.put("money", Finance.round2((Double) total.get("money") + money));
            }
        }
        List<Map<String, Object>> summaries = new ArrayList<>();
        for (Map.Entry<String, double[]> p : periods.entrySet()) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("summaryDate", p.getKey());
            s.put("incomeMoney", Finance.round2(p.getValue()[0]));
            s.put("expensesMoney", Finance.round2(p.getValue()[1]));
            s.put("profitMoney", Finance.round2(p.getValue()[0] - p.getValue()[1]));
            summaries.add(s);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("udf1", Finance.round2(all[0]));
        res.put("udf2", Finance.round2(all[1]));
        res.put("udf3", Finance.round2(all[0] - all[1]));
        res.put("profitSummaryDateDetailVoList", summaries);
        res.put("profitSummaryItemDetailVoList", new ArrayList<>(itemTotals.values()));
        call.ok(res);
    }

    private static String key(LocalDate d, boolean byMonth) {
        return byMonth ? d.toString().substring(0, 7) : d.toString();
    }

    /** A system item's records in the range, summed by name (courier or customer), largest first. */
    private static void listSystemDetails(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode so = call.req();
        long site = user.get("ownerSiteId").asLong();
        JsonNode item = item(site, so.path("itemId").asLong());
        if (item == null || custom(item)) {
            call.fail("该收支项没有系统明细");
            return;
        }
        LocalDate from = Couriers.date(so.get("feeStartDate"));
        LocalDate to = Couriers.date(so.get("feeEndDate"));
        Set<Long> sites = countedSites(site);
        Map<String, Double> byName = new LinkedHashMap<>();
        for (JsonNode r : data().get("records")) {
            LocalDate d = day(r);
            if (r.get("itemId").asLong() == item.get("id").asLong() && sites.contains(r.get("siteId").asLong())
                    && !d.isBefore(from) && !d.isAfter(to)) {
                byName.merge(r.get("name").asText(), r.get("money").asDouble(), Double::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : byName.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("itemName", e.getKey());
            row.put("money", Finance.round2(e.getValue()));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare((Double) b.get("money"), (Double) a.get("money")));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("columnName1", item.get("columnName1").asText());
        res.put("columnName2", item.get("columnName2").asText());
        res.put("profitItemDetailVoList", rows);
        call.ok(res);
    }

    /** Checks an entry's item, amount and date; the message, or null when they hold. */
    static String check(JsonNode item, JsonNode detail) {
        if (!custom(item)) {
            return "请选择本网点自定义的收支项";
        }
        if (detail.path("money").asDouble(0) == 0) {
            return "金额不能为0";
        }
        if (!detail.hasNonNull("feeDate")) {
            return "请选择日期";
        }
        return null;
    }

    private static void createEntry(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long site = user.get("ownerSiteId").asLong();
        ObjectNode detail = call.req();
        JsonNode item = item(site, detail.path("itemId").asLong(-1));
        String problem = check(item, detail);
        if (problem != null) {
            call.fail(problem);
            return;
        }
        long next = 0;
        for (JsonNode e : data().get("entries")) {
            next = Math.max(next, e.get("id").asLong());
        }
        ObjectNode entry = data().withArray("entries").addObject();
        entry.put("id", next + 1);
        entry.put("siteId", site);
        entry.put("itemId", item.get("id").asLong());
        entry.put("feeDate", Couriers.date(detail.get("feeDate")).toString());
        entry.put("money", Finance.round2(detail.get("money").asDouble()));
        entry.set("reMark", detail.hasNonNull("reMark") ? detail.get("reMark") : Data.MAPPER.nullNode());
        entry.put("lockVersion", 0);
        call.ok(entryView(entry, item));
    }

    /** The site's entry with this id, or null after answering that there is none. */
    static ObjectNode entry(Call call, long site, long id) throws Exception {
        ObjectNode entry = Data.find(data().withArray("entries"), "id", String.valueOf(id));
        if (entry == null || entry.get("siteId").asLong() != site) {
            call.fail("该笔费用不存在或已被删除");
            return null;
        }
        return entry;
    }

    /** The request is the entry's id alone (a bare JSON number). */
    private static void getEntry(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long site = user.get("ownerSiteId").asLong();
        ObjectNode entry = entry(call, site, Data.MAPPER.readTree(call.form.getOrDefault("req", "-1")).asLong(-1));
        if (entry != null) {
            call.ok(entryView(entry, item(site, entry.get("itemId").asLong())));
        }
    }

    /** Changes an entry as it was loaded: a lockVersion other than the stored one is refused. */
    private static void updateEntry(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long site = user.get("ownerSiteId").asLong();
        ObjectNode detail = call.req();
        ObjectNode entry = entry(call, site, detail.path("id").asLong(-1));
        if (entry == null) {
            return;
        }
        if (detail.path("lockVersion").asLong(-1) != entry.get("lockVersion").asLong()) {
            call.fail("该笔费用已被修改，请重新打开后再操作");
            return;
        }
        JsonNode item = item(site, detail.path("itemId").asLong(-1));
        String problem = check(item, detail);
        if (problem != null) {
            call.fail(problem);
            return;
        }
        entry.remove("daysAgo");
        entry.put("itemId", item.get("id").asLong());
        entry.put("feeDate", Couriers.date(detail.get("feeDate")).toString());
        entry.put("money", Finance.round2(detail.get("money").asDouble()));
        entry.set("reMark", detail.hasNonNull("reMark") ? detail.get("reMark") : Data.MAPPER.nullNode());
        entry.put("lockVersion", entry.get("lockVersion").asLong() + 1);
        call.ok(entryView(entry, item));
    }

    private static void deleteEntry(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long site = user.get("ownerSiteId").asLong();
        ObjectNode entry = entry(call, site, call.req().path("id").asLong(-1));
        if (entry == null) {
            return;
        }
        Map<String, Object> view = entryView(entry, item(site, entry.get("itemId").asLong()));
        Iterator<JsonNode> it = data().withArray("entries").elements();
        while (it.hasNext()) {
            if (it.next() == entry) {
                it.remove();
            }
        }
        call.ok(view);
    }

    /** The site's contract areas (承包区 under it), with whether each counts as self-operated. */
    static List<Map<String, Object>> stores(long site) {
        Set<Long> chosen = countedSites(site);
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonNode s : Data.list("sites", "sites")) {
            if (s.path("parentId").asLong(-1) == site && "承包区".equals(s.path("typeName").asText())) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("siteId", site);
                m.put("siteName", SignIn.siteById(site).get("name").asText());
                m.put("contractAreaSiteId", s.get("id").asLong());
                m.put("contractAreaSiteName", s.get("name").asText());
                m.put("selfOperatedSiteFlag", chosen.contains(s.get("id").asLong()));
                out.add(m);
            }
        }
        return out;
    }

    /** The request is the site's id alone (a bare JSON number). */
    private static void listStores(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long site = user.get("ownerSiteId").asLong();
        if (Data.MAPPER.readTree(call.form.getOrDefault("req", "-1")).asLong(-1) != site) {
            call.fail("无权查看该网点的自营网点");
            return;
        }
        call.okList(stores(site));
    }

    /** Stores the whole choice: the listed contract areas are self-operated, the others not. */
    private static void saveStores(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        long site = user.get("ownerSiteId").asLong();
        Set<Long> areas = new HashSet<>();
        for (Map<String, Object> s : stores(site)) {
            areas.add((Long) s.get("contractAreaSiteId"));
        }
        ArrayNode chosen = Data.MAPPER.createArrayNode();
        for (JsonNode id : call.req().path("selfOperatedSiteIdList")) {
            if (!areas.contains(id.asLong())) {
                call.fail("只能选择本网点的承包区");
                return;
            }
            chosen.add(id.asLong());
        }
        ((ObjectNode) data().get("selfOperated")).set(String.valueOf(site), chosen);
        call.okList(stores(site));
    }
}
