package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The log service: LogClient posts a LogGroup as JSON ({"__topic__", "__source__", "__logs__": [ {key:
 * value, "__time__": seconds}, ... ]}) to https://&lt;project&gt;.log.logistics.example/logstores/&lt;store&gt;.
 * What arrives is kept here, in arrival order, for tests to read.
 */
public final class Logs {

    /** One posted LogGroup. */
    public static final class Group {
        public final String host;
        public final String store;
        public final String topic;
        public final String source;
        /** The group's entries, as sent. */
        public final List<JsonNode> logs = new CopyOnWriteArrayList<>();

        Group(String host, String store, JsonNode body) {
            this.host = host;
            this.store = store;
            this.topic = body.path("__topic__").asText("");
            this.source = body.path("__source__").asText("");
            for (JsonNode log : body.path("__logs__")) {
                logs.add(log);
            }
        }
    }

    /** The stores that LogUtil and PageTracker write to. */
    static final String[] STORES = {"app-log", "page-log"};

    /** Every group received, in arrival order. */
    public static final List<Group> RECEIVED = new CopyOnWriteArrayList<>();

    private Logs() {
    }

    static void register() {
        for (String store : STORES) {
            StubServer.on("/logstores/" + store, call -> receive(call, store));
        }
    }

    /** Every entry received for a store, over all groups. */
    public static List<JsonNode> entries(String store) {
        List<JsonNode> all = new CopyOnWriteArrayList<>();
        for (Group group : RECEIVED) {
            if (group.store.equals(store)) {
                all.addAll(group.logs);
            }
        }
        return all;
    }

    public static void clear() {
        RECEIVED.clear();
    }

    private static void receive(Call call, String store) throws Exception {
        if (!"POST".equals(call.method)) {
            call.status(405, "log groups are posted");
            return;
        }
        if (!call.host.endsWith(".log.logistics.example")) {
            call.status(404, "no log project at " + call.host);
            return;
        }
        JsonNode body;
        try {
            body = Data.MAPPER.readTree(call.body);
        } catch (Exception e) {
            call.status(400, "body is not JSON: " + e.getMessage());
            return;
        }
        if (body == null || !body.path("__logs__").isArray()) {
            call.status(400, "no __logs__ in the posted group");
            return;
        }
        RECEIVED.add(new Group(call.host, store, body));
        call.send(200, "application/json", new byte[0]);
    }
}
