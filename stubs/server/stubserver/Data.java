package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's data: one JSON file a kind in stubs/server/data (on the test class path under
 * stubdata/), read on first use and kept in memory, where requests change it.
 */
public final class Data {
    public static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Map<String, JsonNode> cache = new ConcurrentHashMap<>();

    private Data() {
    }

    /** The whole file name.json. */
    public static JsonNode file(String name) {
        return cache.computeIfAbsent(name, n -> {
            try (InputStream in = Data.class.getClassLoader().getResourceAsStream("stubdata/" + n + ".json")) {
                if (in == null) {
                    throw new IllegalStateException("no data file stubdata/" + n + ".json");
                }
                return MAPPER.readTree(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The array under key in name.json. */
    public static ArrayNode list(String name, String key) {
        return (ArrayNode) file(name).get(key);
    }

    /** The object under key in name.json. */
    public static ObjectNode object(String name, String key) {
        return (ObjectNode) file(name).get(key);
    }

    /** The first element of array whose field equals value, or null. */
    public static ObjectNode find(ArrayNode array, String field, String value) {
        for (JsonNode node : array) {
            if (node.hasNonNull(field) && node.get(field).asText().equals(value)) {
                return (ObjectNode) node;
            }
        }
        return null;
    }

    public static void reset() {
        cache.clear();
    }
}
