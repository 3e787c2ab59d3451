/*
 * Groups LogItems under one topic and source and serializes them with fastjson. The output is a
 * JSON object with __source__, __topic__ and __logs__ keys, where each entry of __logs__ is built
 * from one item's contents map.
 */
package com.ixvoro.android.aliyun.sls.log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogGroup {

    private String topic = "";
    private String source = "";
    protected List<LogItem> logs = null;

    public LogGroup(String topic, String source) {
        this.logs = new ArrayList<LogItem>();
        this.topic = topic;
        this.source = source;
    }

    public String toJsonString() {

        JSONObject jsonContent = new JSONObject();
        jsonContent.put("__source__", source);
        jsonContent.put("__topic__", topic);

        JSONArray jsonLogs = new JSONArray();
        // Items are written in the order addLog received them; an empty group still yields an
        // empty __logs__ array.
        for (LogItem item : logs) {
            Map<String, Object> contents = item.getContents();
            JSONObject jsonItem = new JSONObject(contents);
            jsonLogs.add(jsonItem);
        }
        jsonContent.put("__logs__", jsonLogs);

        return jsonContent.toJSONString();
    }

    public void addLog(LogItem item) {
        logs.add(item);
    }
}
