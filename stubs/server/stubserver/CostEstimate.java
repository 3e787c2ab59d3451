package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The freight cost estimate, from costestimate.json and the cantons as cantons.json's changes leave
 * them: an address parsed into its district (canton names matched level by level from the top)
 * and the site that delivers there (siteaddress/parseSiteByAddressForBossApp); the charged weight,
 * the larger of the actual weight and the volume weight (orderitem/calcFeeWeightForTransportBoss);
 * the fees of the destination's price table in the charged weight's band
 * (transOrderMeasureCalcFee/measureCalcFeeForBossApp).
 */
public final class CostEstimate {
    /** The requests each endpoint received (by the path's last part), in order, for tests to read. */
    public static final Map<String, List<ObjectNode>> RECEIVED = new ConcurrentHashMap<>();

    private CostEstimate() {
    }

    static void register() {
        StubServer.api("siteaddress/parseSiteByAddressForBossApp", CostEstimate::parseAddress);
        StubServer.api("orderitem/calcFeeWeightForTransportBoss", CostEstimate::feeWeight);
        StubServer.api("transOrderMeasureCalcFee/measureCalcFeeForBossApp", CostEstimate::measureFee);
    }

    /** The request, kept; null after answering when nobody is signed in. */
    private static ObjectNode request(Call call) throws Exception {
        ObjectNode req = call.req();
        RECEIVED.computeIfAbsent(call.path.substring(call.path.lastIndexOf('/') + 1),
                k -> new CopyOnWriteArrayList<>()).add(req);
        return SignIn.user(call) == null ? null : req;
    }

    /** The cantons by id, after applying every change in order. */
    static Map<Long, JsonNode> cantons() {
        Map<Long, JsonNode> cantons = new LinkedHashMap<>();
        for (JsonNode change : Data.list("cantons", "changes")) {
            if ("DELETE".equals(change.get("operate").asText())) {
                cantons.remove(change.get("id").asLong());
            } else {
                cantons.put(change.get("id").asLong(), change);
            }
        }
        return cantons;
    }

    private static void parseAddress(Call call) throws Exception {
        ObjectNode req = request(call);
        if (req == null) {
            return;
        }
        Map<Long, JsonNode> cantons = cantons();
        String rest = req.path("address").asText("").trim();
        JsonNode matched = null;
        boolean found = true;
        while (found) {
            found = false;
            Long parent = matched == null ? null : matched.get("id").asLong();
            JsonNode best = null;
            for (JsonNode c : cantons.values()) {
                boolean child = parent == null ? !cantons.containsKey(c.get("parentId").asLong()) : c.get("parentId").asLong() == parent;
                String name = c.get("name").asText();
                if (child && rest.startsWith(name) && (best == null || name.length() > best.get("name").asText().length())) {
                    best = c;
                }
            }
            if (best != null) {
                matched = best;
                rest = rest.substring(best.get("name").asText().length());
                found = true;
            }
        }
        if (matched == null || hasChildren(cantons, matched.get("id").asLong())) {
            call.fail("地址无法解析到区县");
            return;
        }
        long townId = matched.get("id").asLong();
        for (JsonNode site : Data.list("costestimate", "dispatchSites")) {
            for (JsonNode town : site.get("townIds")) {
                if (town.asLong() == townId) {
                    Map<String, Object> res = new LinkedHashMap<>();
                    res.put("siteId", site.get("siteId").asLong());
                    res.put("townId", townId);
                    call.ok(res);
                    return;
                }
            }
        }
        call.fail("该地址暂无派送网点");
    }

    private static boolean hasChildren(Map<Long, JsonNode> cantons, long id) {
        return cantons.values().stream().anyMatch(c -> c.get("parentId").asLong() == id);
    }

    /** The larger of the actual weight and the volume weight, in kg to two decimals; absent parts count 0. */
    static double chargedWeight(JsonNode req) {
        double actual = req.path("actualWeight").asDouble(0);
        double volume = req.path("cubic").asDouble(0) * Data.file("costestimate").get("kgPerCubic").asDouble();
        return Math.round(Math.max(actual, volume) * 100) / 100.0;
    }

    private static void feeWeight(Call call) throws Exception {
        ObjectNode req = request(call);
        if (req == null) {
            return;
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("weight", chargedWeight(req));
        res.put("grossWeight", req.path("actualWeight").isNumber() ? req.get("actualWeight").asDouble() : null);
        call.ok(res);
    }

    private static void measureFee(Call call) throws Exception {
        ObjectNode req = request(call);
        if (req == null) {
            return;
        }
        double weight = chargedWeight(req);
        if (weight <= 0) {
            call.fail("请输入重量或体积");
            return;
        }
        // the destination's table: that of its nearest ancestor (or itself) that has one
        Map<Long, JsonNode> cantons = cantons();
        JsonNode table = null;
        for (Long id = req.path("townId").asLong(); table == null && cantons.containsKey(id);
             id = cantons.get(id).get("parentId").asLong()) {
            table = Data.find(Data.list("costestimate", "priceTables"), "cantonId", String.valueOf(id));
        }
        if (table == null) {
            call.fail("该地区暂无报价");
            return;
        }
        for (JsonNode band : table.get("bands")) {
            double max = band.get("max").asDouble();
            if (weight >= band.get("min").asDouble() && (max < 0 || weight < max)) {
                List<Map<String, Object>> fees = new ArrayList<>();
                for (JsonNode fee : band.get("fees")) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("priceType", fee.get("priceType").asText());
                    row.put("money", Math.max(fee.get("minFee").asDouble(),
                            Math.round(weight * fee.get("perKg").asDouble() * 100) / 100.0));
                    fees.add(row);
                }
                call.okList(fees);
                return;
            }
        }
        call.fail("该重量暂无报价");
    }
}
