/*
 * Converts between JSON and Java objects through one Jackson ObjectMapper, held by a private
 * singleton and configured once in the constructor. Reads and writes never throw to the caller:
 * failures are logged under the tag KYZGJsonUtils and null is returned. A null result can
 * therefore mean bad input as well as a JSON null. The class also offers a DateTime deserializer
 * that accepts epoch numbers or formatted text.
 */
package com.ixvoro.android.transportboss.util;

import android.util.Log;

import com.ixvoro.android.transportboss.util.datetime.KYZGDateTimeModule;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class JsonUtils {

    private static final JsonUtils INSTANCE = new JsonUtils();

    private ObjectMapper mapper;

    private JsonUtils() {
        mapper = new ObjectMapper();
        // java.util.Date fields use this pattern in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getDefault());
        mapper.setDateFormat(df);
        mapper.setTimeZone(DateTimeZone.getDefault().toTimeZone());
        mapper.registerModule(new KYZGDateTimeModule());
        // Unknown JSON properties are skipped instead of failing the read, and null fields are
        // left out when writing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return INSTANCE.mapper.readValue(json, clazz);
        } catch (Exception e) {
            Log.e("KYZGJsonUtils", "readValue:" + e);
        }
        return null;
    }

    public static String toJson(Object obj) {
        try {
            return INSTANCE.mapper.writeValueAsString(obj);
        } catch (Exception e) {
            Log.e("KYZGJsonUtils", "writeValueAsString:" + e);
        }
        return null;
    }

    /**
     * The TypeReference form keeps generic parameters, such as the element type of a List, which
     * the Class form cannot express.
     */
    public static <T> T fromJson(String json, TypeReference<T> type) {
        try {
            return INSTANCE.mapper.readValue(json, type);
        } catch (Exception e) {
            Log.e("KYZGJsonUtils", "readValue:" + e);
        }
        return null;
    }

    /**
     * Reads a DateTime from "yyyy-MM-dd HH:mm:ss" text or from epoch milliseconds.
     */
    public static JsonDeserializer<DateTime> getDateTimeDeserializer() {
        return new JsonDeserializer<DateTime>() {
            @Override
            public DateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                // An integer token is taken as milliseconds since the epoch and becomes a DateTime
                // in the default zone; text goes through the module's formatter, and empty or null
                // text gives null.
                if (p.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
                    return new DateTime(p.getLongValue());
                }
                String text = p.getValueAsString();
                return text == null || text.isEmpty() ? null : KYZGDateTimeModule.FORMAT.parseDateTime(text);
            }
        };
    }
}
