/*
 * Turns Chinese text into pinyin strings by spelling each character through pinyin4j with one
 * shared tone-free format. The full spelling, the initials and the single index letter are all
 * built from that per-character spelling.
 */
package com.fenvenix.shortcake_sf_doctor.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j): full spelling in lower case, initials in upper case. Characters that are
 * not Chinese are kept (in that case); null gives "".
 */
public class PinyinUtil {

    /**
     * The shared format uses lower case, no tone marks, and writes ü as v, so 吕 becomes lv.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** 全拼, e.g. 张三 -> zhangsan */
    public static String toPinyin(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (char c : name.toCharArray()) {
                sb.append(spell(c));
            }
        }
        // Lower-casing the whole result also lowers any kept non-Chinese characters, so 张A gives
        // zhanga.
        return sb.toString().toLowerCase();
    }

    public static String getPinyin(String name) {
        return toPinyin(name);
    }

    /** 每个字的首字母, e.g. 张三 -> ZS */
    public static String toHeadChar(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (char c : name.toCharArray()) {
                // Each character adds the first letter of its spelling, or itself when it is not
                // Chinese; a name with no characters gives an empty string.
                sb.append(spell(c).charAt(0));
            }
        }
        return sb.toString().toUpperCase();
    }

    public static String getHeadChar(String name) {
        return toHeadChar(name);
    }

    /** 首字母: one upper-case letter, or "#" when the name does not start with one. */
    public static String getFirstSpell(String name) {
        String head = toHeadChar(name);
        // e.g. 张三 gives Z, while a name starting with a digit, such as 3号, gives #, and so does an
        // empty name.
        if (head.length() > 0 && head.charAt(0) >= 'A' && head.charAt(0) <= 'Z') {
            return head.substring(0, 1);
        }
        return "#";
    }

    private static String spell(char c) {
        try {
            String[] spells = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (spells != null && spells.length > 0) {
                // A character with several readings takes the first one that pinyin4j lists.
                return spells[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return String.valueOf(c);
    }
}
