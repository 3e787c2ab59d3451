/*
 * Gson helpers that share one Gson instance.
 */
package com.ixvoro.android.bpush.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    /**
     * Returns null instead of throwing when parsing fails, so callers must handle a null result.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
