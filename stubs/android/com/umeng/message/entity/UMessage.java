/*
 * Stand-in for Umeng push's UMessage (com.umeng.message.entity): one push message, read from the
 * JSON that the push channel delivers ({"msg_id", "display_type", "body": {"after_open", "url",
 * "activity", "custom", ...}}). See PushAgent for why the served SDK is not used. Written from the
 * app's callers.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    /** What a click does: go_app, go_url, go_activity or go_custom. */
    public String after_open;
    public String url;
    public String activity;
    /** The app's own content (for go_custom). */
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        after_open = body.optString("after_open", null);
        url = body.optString("url", null);
        activity = body.optString("activity", null);
        custom = body.optString("custom", null);
    }
}
