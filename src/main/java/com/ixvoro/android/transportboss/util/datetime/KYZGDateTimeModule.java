/*
 * Gives Jackson a serializer and a deserializer for Joda DateTime, bundled as one module that
 * JsonUtils registers on its mapper. The deserializer reads the shared static field on every call.
 * So a deserializer passed to setDateTimeDeserializer takes effect even on a mapper built earlier,
 * and passing null brings back the pattern parse.
 */
package com.ixvoro.android.transportboss.util.datetime;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.io.IOException;

/**
 * Jackson module for Joda DateTime: written as "yyyy-MM-dd HH:mm:ss"; read through the shared
 * deserializer that the application sets, or from that same pattern until one is set.
 */
public class KYZGDateTimeModule extends SimpleModule {

    /**
     * This formatter has no zone of its own, so printing uses the value's own zone and parsing
     * uses the default zone.
     */
    public static final DateTimeFormatter FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Volatile, so a deserializer set on one thread is seen by reads on another.
     */
    private static volatile JsonDeserializer<DateTime> dateTimeDeserializer;

    public static void setDateTimeDeserializer(JsonDeserializer<DateTime> deserializer) {
        dateTimeDeserializer = deserializer;
    }

    public KYZGDateTimeModule() {
        super("KYZGDateTimeModule");
        addSerializer(DateTime.class, new JsonSerializer<DateTime>() {
            @Override
            public void serialize(DateTime value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                gen.writeString(FORMAT.print(value));
            }
        });
        addDeserializer(DateTime.class, new JsonDeserializer<DateTime>() {
            @Override
            public DateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                // Read once into a local, so the null check and the call use the same deserializer
                // even if it is replaced meanwhile.
                JsonDeserializer<DateTime> shared = dateTimeDeserializer;
                if (shared != null) {
                    return shared.deserialize(p, ctxt);
                }
                String text = p.getValueAsString();
                // An empty string reads as a null DateTime; text that does not match the pattern
                // makes parseDateTime throw.
                return text == null || text.isEmpty() ? null : FORMAT.parseDateTime(text);
            }
        });
    }
}
