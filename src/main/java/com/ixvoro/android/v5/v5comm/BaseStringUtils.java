package com.ixvoro.android.v5.v5comm;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers shared by the apps' utility classes.
 */
public class BaseStringUtils {

    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");

    /**
     * True for null or a zero-length sequence.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE_NUMBER.matcher(str).matches();
    }

    /**
     * The start index of every occurrence of sub in text, in order.
     */
    public static List<Integer> indexesOf(String text, String sub) {
        List<Integer> indexes = new ArrayList<>();
        if (isEmpty(text) || isEmpty(sub)) {
            return indexes;
        }
        for (int i = text.indexOf(sub); i >= 0; i = text.indexOf(sub, i + sub.length())) {
            indexes.add(i);
        }
        return indexes;
    }

    /**
     * val preceded by as many pad strings as it takes to reach length.
     */
    public static String padLeft(String val, int length, String pad) {
        StringBuilder sb = new StringBuilder(val == null ? "" : val);
        while (sb.length() < length) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    /**
     * The text of value, or "" for null.
     */
    public static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The date that the whole of str gives in the date pattern, or null when it does not fit.
     */
    public static Date match(String str, String pattern) {
        if (str == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(str, position);
        return date != null && position.getIndex() == str.length() ? date : null;
    }
}
