package com.ixvoro.android.transportboss.helper.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits a text into tokens: each Chinese character becomes one token with its pinyin (toneless,
 * lower case; the first reading of a character with several), and each run of other characters
 * becomes one token that keeps them as they are. The readings come from pinyin4j.
 */
public class PinyinDictionary {

    private static final PinyinDictionary INSTANCE = new PinyinDictionary();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinDictionary() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinDictionary getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the tokens of text in order; an empty list for null or empty text.
     */
    public synchronized ArrayList<PinyinToken> segment(String text) {
        ArrayList<PinyinToken> tokens = new ArrayList<>();
        if (text == null || text.length() == 0) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String pinyin = pinyinOf(c);
            if (pinyin == null) {
                other.append(c);
                continue;
            }
            if (other.length() > 0) {
                tokens.add(new PinyinToken(PinyinToken.OTHER, other.toString(), other.toString()));
                other.setLength(0);
            }
            tokens.add(new PinyinToken(PinyinToken.PINYIN, String.valueOf(c), pinyin));
        }
        if (other.length() > 0) {
            tokens.add(new PinyinToken(PinyinToken.OTHER, other.toString(), other.toString()));
        }
        return tokens;
    }

    private String pinyinOf(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (readings == null || readings.length == 0) {
                return null;
            }
            return readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /**
     * One piece of a segmented text. type PINYIN: character is one Chinese character and pinyin
     * its reading; type OTHER (2): character holds the original characters, and pinyin the same.
     */
    public static class PinyinToken {
        public static final int PINYIN = 1;
        public static final int OTHER = 2;

        public int type;
        public String character;
        public String pinyin;

        public PinyinToken(int type, String character, String pinyin) {
            this.type = type;
            this.character = character;
            this.pinyin = pinyin;
        }
    }
}
