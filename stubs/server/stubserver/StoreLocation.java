package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The store location area: sitelocation/find answers the signed-in site's registered store
 * location (sitelocations.json, keyed by site id), or no data when it has none.
 */
final class StoreLocation {
    private StoreLocation() {
    }

    static void register() {
        StubServer.api("sitelocation/find", StoreLocation::find);
    }

    private static void find(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        JsonNode location = Data.object("sitelocations", "locations").get(user.get("ownerSiteId").asText());
        call.ok(location);
    }
}
