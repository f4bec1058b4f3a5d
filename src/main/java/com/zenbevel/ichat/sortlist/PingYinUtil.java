/*
 * Converts text to Hanyu pinyin strings for sorting, using one output format shared by all four
 * methods. Each method scans the input char by char; a char in U+4E00–U+9FA5 is looked up in
 * pinyin4j, and only its first reading is used. getPingYin and converterToFirstSpell turn Latin
 * letters to upper case and every other char into "#". The Single variants keep only the pinyin of
 * Chinese chars and drop everything else. The full-spelling methods add whole syllables, while the
 * first-spell methods add only each syllable's first letter.
 */
package com.zenbevel.ichat.sortlist;

import android.text.TextUtils;

import com.zenbevel.ichat.AppConfig;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * @ClassName: PingYinUtil
 * @Function: 汉字转换为汉语拼音
 */
public class PingYinUtil {

    /**
     * The static block below configures this format once: upper-case output, no tone marks, and ü
     * written as v, so syllables use only A–Z.
     */
    private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    static {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 汉字转换为汉语拼音全拼，英文字母转为大写，其他字符为#
     *
     * @param inputString 输入字符串
     * @return 拼音全拼, 空串返回#
     */
    public static String getPingYin(String inputString) {
        // Null or empty input gives "#", the same result as a single non-letter char.
        if (TextUtils.isEmpty(inputString))
            return "#";
        char[] input = inputString.toCharArray();
        String output = "";
        try {
            for (int i = 0; i < input.length; i++) {
                String temp = Character.toString(input[i]);

                //漢字匹配
                if (temp.matches("[\\u4E00-\\u9FA5]+")) {
                    // A polyphonic char returns several readings, and only the first is kept.
                    String[] output1 = PinyinHelper.toHanyuPinyinStringArray(input[i],
                            format);
                    if (output1 != null && output1.length > 0) {
                        output+=output1[0];
                    } else {
                        //无拼音
                        output+="#";
                    }
                } else if (temp.matches("[A-Z]")) {
                    //英文匹配
                    output+=temp.toUpperCase();
                } else if (temp.matches("[a-z]")) {
                    //英文匹配
                    output+=temp.toUpperCase();
                } else {
                    //非中英文匹配
                    output+="#";
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // If an exception stops the loop, the chars converted so far are still returned.
            if (AppConfig.LOGDEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, "李a1" builds "LI", then "A", then "#", and returns "LIA#".
        return output;
    }

    /**
     * 汉字转换为汉语拼音首字母，英文字母转为大写，其他字符为#
     *
     * @param inputString 输入字符串
     * @return 拼音首字母, 空串返回#
     */
    public static String converterToFirstSpell(String inputString) {
        if (TextUtils.isEmpty(inputString))
            return "#";
        char[] input = inputString.toCharArray();
        String output = "";
        try {
            for (int i = 0; i < input.length; i++) {
                String temp = Character.toString(input[i]);

                //漢字匹配
                if (temp.matches("[\\u4E00-\\u9FA5]+")) {
                    String[] output1 = PinyinHelper.toHanyuPinyinStringArray(input[i],
                            format);
                    if (output1 != null && output1.length > 0) {
                        // Only the syllable's first letter is added, so "中国" becomes "ZG" and
                        // "中A-" becomes "ZA#".
                        output += output1[0].charAt(0);
                    } else {
                        //无拼音
                        output+="#";
                    }
                } else if (temp.matches("[A-Z]")) {
                    //英文匹配
                    output+=temp.toUpperCase();
                } else if (temp.matches("[a-z]")) {
                    //英文匹配
                    output+=temp.toUpperCase();
                } else {
                    //非中英文匹配
                    output+="#";
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            if (AppConfig.LOGDEBUG)
                e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 只转换中文
     *
     * @param inputString
     * @return
     */
    public static String getPingYinSingle(String inputString) {
        // Unlike the two methods above, empty input gives an empty string, not "#".
        if (TextUtils.isEmpty(inputString))
            return "";
        char[] input = inputString.toCharArray();
        String output = "";
        try {
            for (int i = 0; i < input.length; i++) {
                String temp = Character.toString(input[i]);

                if (temp.matches("[\\u4E00-\\u9FA5]+")) {
                    String[] output1 = PinyinHelper.toHanyuPinyinStringArray(input[i],
                            format);
                    if (output1 != null && output1.length > 0) {
                        output += output1[0];
                    } else {
                        // Concatenating an empty string leaves output unchanged, so a char with no
                        // reading adds nothing.
                        output = "" + output;
                    }
                } else if (temp.matches("[A-Z]")) {
                    //英文忽略
                } else if (temp.matches("[a-z]")) {
                    //英文忽略
                } else {
                    //非中英文忽略
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            if (AppConfig.LOGDEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, "a中1" returns "ZHONG", and input with no Chinese returns "".
        return output;
    }


    /**
     * 只转换中文 返回中文首字母
     *
     * @param inputString
     * @return
     */
    public static String converterToFirstSpellSingle(String inputString) {
        if (TextUtils.isEmpty(inputString))
            return "";
        char[] input = inputString.toCharArray();
        //注意初始值
        String output = "";
        try {
            for (int i = 0; i < input.length; i++) {
                String temp = Character.toString(input[i]);
                //匹配中文
                if (temp.matches("[\\u4E00-\\u9FA5]+")) {
                    String[] output1 = PinyinHelper.toHanyuPinyinStringArray(input[i],
                            format);
                    if (output1 != null && output1.length > 0) {
                        // A char without a reading is skipped, so "中文abc" gives "ZW".
                        output += output1[0].charAt(0);
                    }
                } else if (temp.matches("[A-Z]")) {
                    //英文忽略
                } else if (temp.matches("[a-z]")) {
                    //英文忽略
                } else {
                    //非中英文忽略
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            if (AppConfig.LOGDEBUG)
                e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }
}
