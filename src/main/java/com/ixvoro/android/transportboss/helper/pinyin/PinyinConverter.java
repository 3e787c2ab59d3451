/*
 * Turns text into pinyin: PinyinDictionary segments it into tokens, each token contributes its
 * pinyin or, for type 2, its original character, and the result is lowercased.
 */
package com.ixvoro.android.transportboss.helper.pinyin;

import java.util.ArrayList;

public class PinyinConverter {

    public static String toPinyin(String text) {
        ArrayList<PinyinDictionary.PinyinToken> tokens = PinyinDictionary.getInstance().segment(text);

        StringBuilder pinyinBuilder = new StringBuilder();
        // A null or empty token list yields an empty string.
        if (tokens != null && tokens.size() > 0) {
            for (PinyinDictionary.PinyinToken token : tokens) {
                // tokens of type 2 keep their original characters
                if (2 == token.type) {
                    pinyinBuilder.append(token.character);
                } else {
                    pinyinBuilder.append(token.pinyin);
                }
            }
        }

        // toLowerCase() without a locale uses the device's default locale.
        return pinyinBuilder.toString().toLowerCase();
    }
}
