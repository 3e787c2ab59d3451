/*
 * Holds the server's reply to an update check, parsed from a JSON object by fromJson. AppUpdater
 * reads it to decide whether to download, to name and verify the patch and APK files, and to build
 * the dialog text.
 */
package com.ixvoro.android.appupdate;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateInfo {

    public boolean hasUpdate;
    public double currentRevision;
    public String currentRevisionName;
    public boolean forceUpdate;
    public boolean backgroundUpdate;
    public String publishDate;
    public String description;
    public String apkFileName;
    public String apkFileMd5;
    public String patchFileName;
    public String patchFileMd5;
    public long apkFileLength;
    public long patchFileLength;
    public int serverFlag;
    public String serverMessage;

    UpdateInfo() {
    }

    /**
     * Uses opt* lookups, so missing keys give false, 0 or an empty string instead of throwing;
     * only text that is not a JSON object throws. apkFileMd5 and patchFileMd5 are therefore never
     * null here, which the MD5 comparisons rely on.
     */
    public static UpdateInfo fromJson(String json) throws JSONException {
        UpdateInfo info = new UpdateInfo();
        JSONObject object = new JSONObject(new JSONTokener(json));
        info.hasUpdate = object.optBoolean("hasupdate");
        info.currentRevision = object.optDouble("currentrevision", 0.0d);
        info.currentRevisionName = object.optString("currentrevisionname");
        info.forceUpdate = object.optBoolean("forceupdate");
        // The key is read exactly as spelled here; a reply using any other spelling leaves this
        // false.
        info.backgroundUpdate = object.optBoolean("backgroudupdate");
        info.publishDate = object.optString("publishdate");
        info.description = object.optString("description");
        info.apkFileName = object.optString("apkfilename");
        info.apkFileMd5 = object.optString("apkfilemd5");
        info.patchFileName = object.optString("patchfilename");
        info.patchFileMd5 = object.optString("patchfilemd5");
        info.apkFileLength = object.optLong("apkfilelength");
        info.patchFileLength = object.optLong("patchfilelength");
        info.serverFlag = object.optInt("serverflag");
        info.serverMessage = object.optString("servermessage");
        return info;
    }

}
