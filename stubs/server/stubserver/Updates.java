package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.sigpipe.jbsdiff.Diff;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app updater's server (update.example/KYZGAPI/, http and https): the check answers from the
 * releases in updates.json that are rolled out to the caller's site, and the download serves the
 * newest one's APK whole (ver=1), or (ver=2) as a bsdiff patch from the release whose APK has the
 * caller's MD5. The "installed" release is the build's own APK file, the one Robolectric reports
 * as the app's sourceDir; a newer release's APK is that file's entries plus its added files. APKs
 * and patches are made once, when first asked for, and kept.
 */
public final class Updates {
    private static final String BASE = "/KYZGAPI/v1/ApkCheckUpdateService/";
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private Updates() {
    }

    static void register() {
        StubServer.on(BASE + "ApkCheckUpdate", Updates::check);
        StubServer.on(BASE + "ApkDownloadUpdateFile", Updates::download);
    }

    /** The release of this version code in updates.json. */
    public static JsonNode release(int versionCode) {
        return Data.find(Data.list("updates", "releases"), "versionCode", String.valueOf(versionCode));
    }

    /** What the downloads served, in order: "patch 168-169" or "apk 169" (kept in the in-memory data). */
    public static List<String> served() {
        List<String> served = new ArrayList<>();
        Data.file("updates").path("served").forEach(s -> served.add(s.asText()));
        return served;
    }

    /** The form's values come quoted ("168"); an absent value is sent empty. */
    private static String unquote(String value) {
        return value == null ? "" : value.replaceAll("^\"|\"$", "");
    }

    /** The newest release rolled out to the site, or null. */
    private static JsonNode newest(String siteCode) {
        JsonNode newest = null;
        for (JsonNode release : Data.list("updates", "releases")) {
            boolean rolledOut = !release.has("sites");
            for (JsonNode site : release.path("sites")) {
                rolledOut |= site.asText().equals(siteCode);
            }
            if (rolledOut && (newest == null || release.get("versionCode").asInt() > newest.get("versionCode").asInt())) {
                newest = release;
            }
        }
        return newest;
    }

    /** The release whose APK has this MD5 (the caller's installed one), or null. */
    private static JsonNode releaseByMd5(String md5) throws Exception {
        for (JsonNode release : Data.list("updates", "releases")) {
            if (md5(apk(release)).equalsIgnoreCase(md5)) {
                return release;
            }
        }
        return null;
    }

    private static void check(Call call) throws Exception {
        ObjectNode res = Data.MAPPER.createObjectNode();
        double revision = Double.parseDouble(unquote(call.form.get("revision")));
        String siteCode = unquote(call.form.get("siteCode"));
        JsonNode newest = newest(siteCode);
        boolean none = !Data.file("updates").path("packageName").asText().equals(unquote(call.form.get("packageName")))
                || newest == null || newest.get("versionCode").asInt() <= (int) revision;
        System.out.println("update server: check of " + (int) revision + " for site '" + siteCode + "': "
                + (none ? "no newer release" : "release " + newest.get("versionCode").asInt()));
        if (none) {
            res.put("hasupdate", false);
            res.put("currentrevision", revision);
            res.put("servermessage", "当前已是最新版本");
            call.json(res);
            return;
        }
        byte[] apk = apk(newest);
        res.put("hasupdate", true);
        res.put("currentrevision", newest.get("versionCode").asInt());
        res.put("currentrevisionname", newest.get("versionName").asText());
        res.put("forceupdate", newest.path("forceUpdate").asBoolean());
        res.put("publishdate", newest.path("publishDate").asText());
        res.put("description", newest.path("description").asText());
        res.put("apkfilename", apkName(newest));
        res.put("apkfilemd5", md5(apk));
        res.put("apkfilelength", apk.length);
        JsonNode base = releaseByMd5(unquote(call.form.get("clientApkMd5")));
        if (base != null) {
            byte[] patch = patch(base, newest);
            res.put("patchfilename", apkName(base).replace(".apk", "") + "-" + newest.get("versionCode").asInt() + ".patch");
            res.put("patchfilemd5", md5(patch));
            res.put("patchfilelength", patch.length);
        }
        call.json(res);
    }

    /**
     * ver=2 asks for a patch: served when the caller's APK (md5) is a known release, else the
     * whole APK. updates.json's "damagedTransfers" (in memory) damages that many next downloads
     * in transit, one byte each.
     */
    private static void download(Call call) throws Exception {
        String revision = call.query.getOrDefault("revision", "0");
        JsonNode newest = newest(call.query.getOrDefault("siteCode", ""));
        if (newest == null || newest.get("versionCode").asInt() <= (int) Double.parseDouble(revision)) {
            call.status(404, "no newer version");
            return;
        }
        JsonNode base = "2".equals(call.query.get("ver")) ? releaseByMd5(call.query.getOrDefault("md5", "")) : null;
        byte[] body = base != null ? patch(base, newest) : apk(newest);
        ObjectNode updates = (ObjectNode) Data.file("updates");
        int damaged = updates.path("damagedTransfers").asInt(0);
        if (damaged > 0) {
            updates.put("damagedTransfers", damaged - 1);
            body = body.clone();
            body[body.length / 2] ^= 0x5a;
        }
        updates.withArray("served").add(base != null ? "patch " + base.get("versionCode").asInt() + "-"
                + newest.get("versionCode").asInt() : "apk " + newest.get("versionCode").asInt());
        call.send(200, base != null ? "application/x-patch" : "application/vnd.android.package-archive", body);
    }

    public static String apkName(JsonNode release) {
        return "transportboss-" + release.get("versionName").asText() + "-" + release.get("versionCode").asInt() + ".apk";
    }

    public static byte[] apk(JsonNode release) throws Exception {
        String key = release.get("versionCode").asText();
        byte[] bytes = files.get(key);
        if (bytes == null) {
            bytes = "installed".equals(release.get("apk").asText()) ? Files.readAllBytes(installedApk().toPath())
                    : withAddedFiles(release.get("addedFiles"));
            files.put(key, bytes);
        }
        return bytes;
    }

    private static byte[] patch(JsonNode from, JsonNode to) throws Exception {
        String key = from.get("versionCode").asText() + "-" + to.get("versionCode").asText();
        byte[] bytes = files.get(key);
        if (bytes == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Diff.diff(apk(from), apk(to), out);
            bytes = out.toByteArray();
            files.put(key, bytes);
        }
        return bytes;
    }

    /** The installed APK's entries as they are, then the added files. */
    private static byte[] withAddedFiles(JsonNode added) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipFile installed = new ZipFile(installedApk()); ZipArchiveOutputStream zip = new ZipArchiveOutputStream(out)) {
            installed.copyRawEntries(zip, entry -> true);
            for (Iterator<Map.Entry<String, JsonNode>> it = added.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> file = it.next();
                zip.putArchiveEntry(new ZipArchiveEntry(file.getKey()));
                zip.write(file.getValue().asText().getBytes(StandardCharsets.UTF_8));
                zip.closeArchiveEntry();
            }
        }
        return out.toByteArray();
    }

    /** The build's APK file, as Robolectric's test config names it. */
    private static File installedApk() throws Exception {
        Properties config = new Properties();
        try (InputStream in = Updates.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return new File(config.getProperty("android_resource_apk"));
    }

    public static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
