package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Waybills of the sites (data/waybills.json): each with its site, state (statusDetail, one of the
 * file's "states"), sender and receiver, cargo, weights, fees and trace events in time order. The
 * signed-in user's site sees the counts of its waybills by state and the pages of one state; a
 * trace is looked up by waybill number.
 */
final class Waybills {
    private Waybills() {
    }

    static void register() {
        StubServer.api("transOrder/searchTransOrderStatusCountForTransportBoss", Waybills::countByState);
        StubServer.api("transOrder/searchTransOrderByStatusForTransportBoss", Waybills::pageOfState);
        StubServer.api("transOrder/searchTransOrderTraceOutForTransportBoss", Waybills::trace);
    }

    /** The waybills of a site, newest event first. */
    static List<JsonNode> ofSite(long siteId) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode w : Data.list("waybills", "waybills")) {
            if (w.get("siteId").asLong() == siteId) {
                out.add(w);
            }
        }
        out.sort(Comparator.comparing(Waybills::lastEventTime).reversed());
        return out;
    }

    private static String lastEventTime(JsonNode waybill) {
        JsonNode traces = waybill.path("traces");
        return traces.size() == 0 ? waybill.get("createdTime").asText() : traces.get(traces.size() - 1).get("time").asText();
    }

    private static String stateName(String code) {
        JsonNode state = Data.find(Data.list("waybills", "states"), "code", code);
        return state == null ? null : state.get("name").asText();
    }

    /** One row per state, in the file's order, with the number of the site's waybills in it. */
    private static void countByState(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        List<JsonNode> waybills = ofSite(user.get("ownerSiteId").asLong());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonNode state : Data.list("waybills", "states")) {
            long count = waybills.stream().filter(w -> w.get("statusDetail").asText().equals(state.get("code").asText())).count();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("count", count);
            row.put("statusDetail", state.get("code").asText());
            row.put("statusDetailCN", state.get("name").asText());
            rows.add(row);
        }
        call.okList(rows);
    }

    /** Page currentPage (from 1) of pageSize rows of the site's waybills in state appStatus; udf1 = their number. */
    private static void pageOfState(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        String status = req.path("appStatus").asText("");
        int page = Math.max(1, req.path("currentPage").asInt(1));
        int size = req.path("pageSize").asInt(50);
        if (size <= 0) {
            call.fail("分页参数错误");
            return;
        }
        List<JsonNode> inState = new ArrayList<>();
        for (JsonNode w : ofSite(user.get("ownerSiteId").asLong())) {
            if (w.get("statusDetail").asText().equals(status)) {
                inState.add(w);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(inState.size(), page * size); i++) {
            JsonNode w = inState.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("code", w.get("code").asText());
            row.put("sendSiteName", w.get("sendSiteName").asText());
            row.put("acceptAddress", w.get("acceptAddress").asText());
            rows.add(row);
        }
        ObjectNode env = call.envelope(true, "");
        env.put("udf1", inState.size());
        env.set("responseDataList", Data.MAPPER.valueToTree(rows));
        call.json(env);
    }

    /** The waybill of number code: its details, its state's name and its trace events newest first. */
    private static void trace(Call call) throws Exception {
        if (SignIn.user(call) == null) {
            return;
        }
        String code = call.req().path("code").asText("").trim();
        ObjectNode waybill = Data.find(Data.list("waybills", "waybills"), "code", code);
        if (waybill == null) {
            // a waybill a customer of a site sent: taken in, nothing further yet
            waybill = Customers.sentWaybill(code);
        }
        if (waybill == null) {
            call.fail("未查询到运单" + code + "的信息");
            return;
        }
        ObjectNode res = waybill.deepCopy();
        for (String internal : new String[]{"code", "siteId", "customerId", "statusDetail", "sendSiteName", "createdTime", "traces"}) {
            res.remove(internal);
        }
        res.put("state", waybill.has("statusDetail") ? stateName(waybill.get("statusDetail").asText()) : "已收件");
        ArrayNode traces = res.putArray("traceDetailList");
        JsonNode events = waybill.path("traces");
        for (int i = events.size() - 1; i >= 0; i--) {
            traces.add(events.get(i).deepCopy());
        }
        call.ok(res);
    }
}
