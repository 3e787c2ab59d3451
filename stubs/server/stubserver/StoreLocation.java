package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The site's store location (data/sitelocations.json): the location registered for each site
 * (sitelocation/find, saved by sitelocation/edit), the places around a point (aroundSearch: within
 * the radius, nearest first, filtered by name, in pages) and the store photos (uploadCaptainFile
 * keeps the bytes; captainFile serves them back under the URL the upload answered).
 */
public final class StoreLocation {
    private static final String FILE_PATH = "sitelocation/captainFile";

    private StoreLocation() {
    }

    static void register() {
        StubServer.api("sitelocation/find", StoreLocation::find);
        StubServer.api("sitelocation/aroundSearch", StoreLocation::aroundSearch);
        StubServer.api("sitelocation/uploadCaptainFile", StoreLocation::upload);
        StubServer.api("sitelocation/edit", StoreLocation::edit);
        StubServer.api(FILE_PATH, StoreLocation::file);
    }

    /** The location registered for a site as kept now, or null. */
    public static ObjectNode location(long siteId) {
        return (ObjectNode) Data.object("sitelocations", "locations").get(String.valueOf(siteId));
    }

    /** A kept photo, or null. */
    public static ObjectNode photo(long id) {
        return Data.find(Data.list("sitelocations", "files"), "id", String.valueOf(id));
    }

    private static void find(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        call.ok(location(user.get("ownerSiteId").asLong()));
    }

    /** Metres between two "longitude,latitude" points. */
    public static double distance(String a, String b) {
        String[] p = a.split(",");
        String[] q = b.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(p[1].trim()));
        double lat2 = Math.toRadians(Double.parseDouble(q[1].trim()));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(q[0].trim()) - Double.parseDouble(p[0].trim()));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static void aroundSearch(Call call) throws Exception {
        if (SignIn.user(call) == null) {
            return;
        }
        ObjectNode req = call.req();
        String centre = req.path("location").asText("");
        if (!centre.matches("\\s*-?[\\d.]+\\s*,\\s*-?[\\d.]+\\s*")) {
            call.fail("缺少查询位置");
            return;
        }
        double radius = req.path("radius").asDouble(1000);
        String name = req.path("address").asText("").trim();
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode place : Data.list("sitelocations", "places")) {
            if (distance(centre, place.get("location").asText()) <= radius
                    && place.get("name").asText().contains(name)) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(p -> distance(centre, p.get("location").asText())));
        int size = Math.max(1, req.path("offset").asInt(10));
        int page = Math.max(1, req.path("page").asInt(1));
        int from = Math.min(found.size(), (page - 1) * size);
        call.okList(found.subList(from, Math.min(found.size(), from + size)));
    }

    private static void upload(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        Call.Part part = null;
        for (Call.Part p : call.parts.values()) {
            if (p.fileName != null && p.bytes.length > 0) {
                part = p;
            }
        }
        if (part == null) {
            call.fail("请选择要上传的图片");
            return;
        }
        ArrayNode files = Data.list("sitelocations", "files");
        long id = 0;
        for (JsonNode f : files) {
            id = Math.max(id, f.get("id").asLong());
        }
        id++;
        ObjectNode file = files.addObject();
        file.put("id", id);
        file.put("siteId", user.get("ownerSiteId").asLong());
        file.put("fileName", part.fileName);
        file.put("contentType", part.contentType == null ? "application/octet-stream" : part.contentType);
        file.put("bytes", Base64.getEncoder().encodeToString(part.bytes));
        ObjectNode answer = Data.MAPPER.createObjectNode();
        answer.put("id", id);
        answer.put("fileUrl", "https://" + call.host + StubServer.API + FILE_PATH + "?id=" + id);
        List<JsonNode> list = new ArrayList<>();
        list.add(answer);
        call.okList(list);
    }

    /** A kept photo's bytes; one of the data is drawn as a plain picture of its size and colour. */
    private static void file(Call call) throws Exception {
        String id = call.query.getOrDefault("id", "");
        ObjectNode file = id.matches("\\d{1,18}") ? photo(Long.parseLong(id)) : null;
        if (file == null) {
            call.status(404, "no such file");
        } else if (file.has("bytes")) {
            call.send(200, file.get("contentType").asText(), Base64.getDecoder().decode(file.get("bytes").asText()));
        } else {
            BufferedImage image = new BufferedImage(file.get("width").asInt(), file.get("height").asInt(), BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(file.get("color").asText()).getRGB();
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            call.send(200, "image/jpeg", out.toByteArray());
        }
    }

    /**
     * Saves the signed-in site's store location: an address picked from the places and both store
     * photos among the site's uploads are required, as the screen asks for them.
     */
    private static void edit(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode site = SignIn.site(call, user);
        ObjectNode req = call.req();
        if (req.path("address").asText("").isEmpty() || !req.hasNonNull("longitude") || !req.hasNonNull("latitude")) {
            call.fail("请选择门店地址");
            return;
        }
        String[][] photos = {{"siteForwardId", "siteForwardUrl", "请上传门店正面照片"}, {"siteAfterId", "siteAfterUrl", "请上传门店侧面照片"}};
        for (String[] p : photos) {
            ObjectNode file = photo(req.path(p[0]).asLong(0));
            if (file == null || file.get("siteId").asLong() != site.get("id").asLong()) {
                call.fail(p[2]);
                return;
            }
        }
        ObjectNode saved = Data.MAPPER.createObjectNode();
        saved.put("siteId", site.get("id").asLong());
        saved.put("siteCode", site.get("code").asText());
        saved.put("siteName", site.get("name").asText());
        for (String field : new String[]{"label", "provinceName", "cityName", "countyName", "address", "longitude",
                "latitude", "siteForwardId", "siteForwardUrl", "siteAfterId", "siteAfterUrl"}) {
            saved.set(field, req.get(field));
        }
        Data.object("sitelocations", "locations").set(site.get("id").asText(), saved);
        call.ok(saved);
    }
}
