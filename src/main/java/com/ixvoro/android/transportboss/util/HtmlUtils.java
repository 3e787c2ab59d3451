/*
 * Turns an HTML string into styled text in which each image becomes the text marker "<图片>", then
 * cuts the result to a maximum length. Html.fromHtml parses the markup, the image getter supplies
 * no drawables, and the span loop puts the marker in place of each image before the text is
 * truncated.
 */
package com.ixvoro.android.transportboss.util;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.xml.sax.XMLReader;

public class HtmlUtils {


    /**
     * img tags become a fixed text marker instead of images, and the text is cut to maxLength
     * characters. The cast relies on Html.fromHtml returning a SpannableStringBuilder.
     */
    public Spanned parseHtmlTruncated(String raw, int maxLength) {
        Spanned spanned = Html.fromHtml(raw, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return null;
            }
        }, new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if (tag.toLowerCase().equals("img")) {
                    output.delete(output.length() - 1, output.length());
                    output.append("<图片>");
                }
            }
        });
        SpannableStringBuilder builder = (SpannableStringBuilder) spanned;
        // getSpans returns an array of the spans, so replacing text inside the loop does not
        // disturb the iteration. Each image span's range is replaced by the marker text.
        for (ImageSpan image : builder.getSpans(0, builder.length(), ImageSpan.class)) {
            int start = builder.getSpanStart(image);
            int end = builder.getSpanEnd(image);
            builder.removeSpan(image);
            builder.replace(start, end, "<图片>");
        }
        // Truncation runs after the markers are inserted, so markers count toward maxLength and
        // can be cut partway, for example "ab<图片>" with maxLength 3 gives "ab<".
        if (spanned.length() > maxLength) {
            ((SpannableStringBuilder) spanned).delete(maxLength, spanned.length());
        }
        return (spanned);
    }
}
