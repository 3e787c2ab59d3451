/*
 * Builds styled text for TextViews. appendStyled adds a segment to a SpannableStringBuilder with
 * an optional highlight color and bold, and createStyledText colors and scales a whole string; all
 * spans use the SPAN_COMPOSING flag.
 */
package com.ixvoro.android.transportboss.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class SpanUtils {
    public int highlightColor = Color.parseColor("#f47e56");

    public void appendStyled(SpannableStringBuilder stringBuilder, String content, boolean highlighted, boolean bold) {
        stringBuilder.append(content);
        // Start is taken after the append, from the new length, so only the appended segment is
        // styled, whatever the builder held before.
        int start = stringBuilder.length() - content.length();
        int end = stringBuilder.length();
        if (highlighted)
            stringBuilder.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_COMPOSING);
        if (bold) {
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_COMPOSING);
        }
    }

    public Spannable createStyledText(String text, String color, float scale) {
        if (TextUtils.isEmpty(text)) return new SpannableString("");
        SpannableString str = new SpannableString(text);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse; scale
        // multiplies the current text size, e.g. 1.5 draws the text half again as large.
        str.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), Spanned.SPAN_COMPOSING);
        str.setSpan(new RelativeSizeSpan(scale), 0, text.length(), Spanned.SPAN_COMPOSING);
        return str;
    }
}
