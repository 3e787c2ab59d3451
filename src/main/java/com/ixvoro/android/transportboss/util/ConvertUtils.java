/*
 * Converts between text and boxed numbers, booleans and display strings, with defaults for null
 * throughout. It extends BaseStringUtils for emptiness checks and pattern matching. The parsing
 * helpers catch every exception and fall back to null or a default chosen by the caller. Rounding
 * goes through roundDouble, which both formatRounded and parseRounded call.
 */
package com.ixvoro.android.transportboss.util;

import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.BaseStringUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class ConvertUtils extends BaseStringUtils {


    /**
     * Maps the strings 是 and 否 to true and false; booleanToYesNo writes the same two strings back.
     * Any other text, and empty or null text, gives null.
     */
    public static Boolean parseYesNo(String str) {
        if (TextUtils.isEmpty(str)) return null;
        if (str.equals("是")) {
            return true;
        } else if (str.equals("否")) {
            return false;
        }
        return null;
    }

    public static String normalizeText(String str, int maxLen, boolean retainNewLine) {
        if (TextUtils.isEmpty(str)) return str;

        String replacement = retainNewLine ? "\n" : " ";
        // Collapses each run of newlines into one newline or one space before cutting to maxLen,
        // e.g. "a\n\nb" with retainNewLine false becomes "a b".
        String result = str.replaceAll("(\\n)+", replacement);

        if (result.length() <= maxLen) {
            return result;
        } else {
            return result.substring(0, maxLen);
        }
    }

    /**
     * Rounds by formatting in the US locale and parsing back. NumberFormat rounds half-even
     * by default, so 2.5 with num 0 gives 2.0.
     */
    public static Double roundDouble(Double value, int num) {
        if (value == null) return null;
        Double v = unboxDouble(value);
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(num);
        nf.setMinimumFractionDigits(num);
        String s = nf.format(v);
        return Double.parseDouble(s);
    }

    public static Double parseRounded(CharSequence value, int num, boolean treatNullAsZero) {
        try {
            // A num of zero or less means three fraction digits. A null value throws inside the
            // try, so it falls back like unparsable text: 0 when treatNullAsZero is set, else
            // null.
            int digit = num <= 0 ? 3 : num;
            Double d = Double.parseDouble(value.toString());
            return roundDouble(d, digit);
        } catch (Exception e) {
            return treatNullAsZero ? 0d : null;
        }
    }

    public static Integer parseInt(String value, boolean treatNullAsZero) {
        return parseIntOr(value, treatNullAsZero, 0);
    }

    public static Integer parseIntOr(String value, boolean treatNullAsZero, int defaultIfError) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            // The flag chooses between defaultIfError and null for any parse failure, including
            // null or blank input.
            return treatNullAsZero ? defaultIfError : null;
        }
    }


    public static boolean unboxBoolean(Boolean value) {
        return value == null ? false : value;
    }

    public static double unboxDouble(Double value) {
        return value == null ? 0 : value;
    }

    private static boolean isAscii(char ch) {
        // Integer division by 128 is zero only for chars 0 to 127.
        return ch / 128 == 0;
    }

    public static long unboxLong(Long value) {
        return value == null ? 0 : value;
    }

    public static String booleanToYesNo(Boolean val, String defaultText) {
        if (val == null) {
            return defaultText;
        }
        return val ? "是" : "否";
    }

    public static String nonNullString(CharSequence value) {
        if (value == null) return "";
        return value.toString();
    }

    public static String formatRounded(Double value, int num, String defaultText) {
        if (value == null) {
            return defaultText;
        }
        // Rounds half-even first, then prints exactly num decimals in the default locale, e.g.
        // 1.25 with num 1 rounds to 1.2 and prints "1.2".
        Double v = roundDouble(value, num);
        String s = String.format("%." + num + "f", v);
        return s;
    }

    public static String formatInteger(Integer value, String defaultText) {
        if (value == null) return defaultText;
        return String.format("%d", value);
    }

    public static String truncateByWidth(String str, int width, boolean append) {
        if (TextUtils.isEmpty(str)) return "";
        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        int counter = 0;
        boolean overFull = false;
        // ASCII characters count as one unit, all others as two
        for (char ch : chars) {
            sb.append(ch);
            if (isAscii(ch)) {
                counter += 1;
            } else {
                counter += 2;
            }
            // The char that crosses the width is already appended, e.g. "abcde" with width 3 stops
            // at "abcd" with the counter at 4; a non-ASCII char adds 2 and can cross the width by
            // two.
            if (counter > width) {
                overFull = true;
                break;
            }
        }
        // With append the overflowing char is replaced by "...", so the example above returns
        // "abc..."; without append the result keeps that extra char.
        if (overFull && append) {
            sb.delete(sb.length() - 1, sb.length());
            sb.append("...");
        }
        return sb.toString();
    }

    public static boolean matchesPattern(CharSequence str, String pattern, boolean ignoreNil) {
        // With ignoreNil false, empty or null input counts as a match; with ignoreNil true, empty
        // text is still tested against the pattern.
        if (!ignoreNil && TextUtils.isEmpty(str)) return true;
        String s = str.toString();
        return match(s, pattern) != null;
    }
}
