/*
 * Turns a name into a string of phone keypad digits (2 to 9) so it can be matched against keypad
 * input. Each method works in two passes. The first pass builds a letter string: each basic CJK
 * ideograph becomes either its first pinyin reading or only that reading's first letter, and every
 * other character is copied as it is. The second pass maps ASCII letters to keypad digits and
 * drops everything else. The three methods differ only in how much of each ideograph's pinyin they
 * keep.
 */
package com.zenbevel.ichat.sortlist;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils {

    /**
     * 获取首字母简拼对应的九宫格数字
     */
    public static String getShortcut(String cn) {
        // Null returns an empty string instead of throwing; an empty string also gives "" because
        // neither loop runs.
        if (cn == null) {
            return "";
        }

        char[] chars = cn.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < chars.length; i++) {
            // Each char is tested on its own against U+4E00 to U+9FA5. Chars outside that range
            // are copied unchanged, and this includes each half of a surrogate pair. The keypad
            // pass drops them unless they are ASCII letters.
            if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")){
                // For a char with several readings only the first is used. When pinyin4j gives no
                // reading, the char itself is copied and then produces no digit.
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[i]);
                if (pinyin != null && pinyin.length > 0) {
                    // Only the initial is kept. For example, "张三" gives "zhang1" -> 'z' and "san1"
                    // -> 's', so the letter string is "zs" and the result is "97".
                    char c = pinyin[0].charAt(0);
                    stringBuilder.append(c);
                }else {
                    stringBuilder.append(chars[i]);
                }
            }else {
                stringBuilder.append(chars[i]);
            }
        }

        // Letters map to keypad digits without regard to case. Any other char appends nothing, so
        // the result can be shorter than the input, and digits already in the input are dropped as
        // well.
        StringBuilder inverse = new StringBuilder();
        for (int i = 0; i < stringBuilder.length(); i++) {
            char c = stringBuilder.charAt(i);
            if (c == 'a' || c == 'b' || c == 'c' || c == 'A' || c == 'B' || c =='C') {
                inverse.append('2');
            } else if (c == 'd' || c == 'e' || c == 'f' || c == 'D' || c == 'E'|| c =='F') {
                inverse.append('3');
            } else if (c == 'g' || c == 'h' || c == 'i' || c == 'G' || c == 'H'|| c =='I') {
                inverse.append('4');
            } else if (c == 'j' || c == 'k' || c == 'l' || c == 'J' || c == 'K'|| c =='L') {
                inverse.append('5');
            } else if (c == 'm' || c == 'n' || c == 'o' || c == 'M' || c == 'N'|| c =='O') {
                inverse.append('6');
            } else if (c == 'p' || c == 'q' || c == 'r' || c == 's' || c == 'P'|| c =='Q' || c =='R' || c =='S') {
                inverse.append('7');
            } else if (c == 't' || c == 'u' || c == 'v' || c == 'T' || c == 'U'|| c =='V') {
                inverse.append('8');
            } else if (c == 'w' || c == 'x' || c == 'y' || c == 'z' || c == 'W'|| c =='X' || c =='Y' || c =='Z') {
                inverse.append('9');
            }
        }
        return inverse.toString();
    }

    /**
     * 获取全拼对应的九宫格数字
     */
    public static String getFullcut(String cn) {
        if (cn == null) {
            return "";
        }

        char[] chars = cn.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < chars.length; i++) {
            if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[i]);
                if (pinyin != null && pinyin.length > 0) {
                    // The whole first reading is appended. The keypad pass later drops any tone
                    // digit or other non-letter in it.
                    stringBuilder.append(pinyin[0]);
                } else {
                    stringBuilder.append(chars[i]);
                }
            } else {
                stringBuilder.append(chars[i]);
            }
        }

        // For example, "张三" -> "zhang1san1" -> z9 h4 a2 n6 g4 s7 a2 n6 -> "94264726", with both
        // '1's dropped.
        StringBuilder inverse = new StringBuilder();
        for (int i = 0; i < stringBuilder.length(); i++) {
            char c = stringBuilder.charAt(i);

            if (c == 'a' || c == 'b' || c == 'c' || c == 'A' || c == 'B' || c =='C') {
                inverse.append('2');
            } else if (c == 'd' || c == 'e' || c == 'f' || c == 'D' || c == 'E' || c =='F') {
                inverse.append('3');
            } else if (c == 'g' || c == 'h' || c == 'i' || c == 'G' || c == 'H' || c =='I') {
                inverse.append('4');
            } else if (c == 'j' || c == 'k' || c == 'l' || c == 'J' || c == 'K' || c =='L') {
                inverse.append('5');
            } else if (c == 'm' || c == 'n' || c == 'o' || c == 'M' || c == 'N' || c == 'O') {
                inverse.append('6');
            } else if (c == 'p' || c == 'q' || c == 'r' || c == 's' || c == 'P' || c == 'Q'|| c =='R' || c =='S') {
                inverse.append('7');
            } else if (c == 't' || c == 'u' || c == 'v' || c == 'T' || c == 'U' || c =='V') {
                inverse.append('8');
            } else if (c == 'w' || c == 'x' || c == 'y' || c == 'z' || c == 'W' || c =='X' || c == 'Y' || c =='Z') {
                inverse.append('9');
            }
        }
        return inverse.toString();
    }

    /**
     * 获取姓名首字全拼与其余简拼组合对应的九宫格数字
     */
    public static String getFullAndShortcut(String cn) {
        if (cn == null) {
            return "";
        }

        char[] chars = cn.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < chars.length; i++) {
            // Only index 0 is expanded in full. If the first char is not an ideograph it is
            // copied, and the next char still gets just its initial, so "A张三" gives "Azs" ->
            // "297".
            if (i==0) {
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[i]);
                    if (pinyin != null && pinyin.length > 0) {
                        stringBuilder.append(pinyin[0]);
                    }else {
                        stringBuilder.append(chars[i]);
                    }
                }else {
                    stringBuilder.append(chars[i]);
                }
            }else {
                // For example, "张三丰" -> "zhang1" + 's' + 'f' -> "9426473".
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")){
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[i]);
                    if (pinyin != null && pinyin.length > 0) {
                        char c = pinyin[0].charAt(0);
                        stringBuilder.append(c);
                    }else {
                        stringBuilder.append(chars[i]);
                    }
                }else {
                    stringBuilder.append(chars[i]);
                }
            }


        }

        // This is the same keypad table as in the other two methods. All three copies must be
        // changed together, or the digit strings they produce will stop matching each other.
        StringBuilder inverse = new StringBuilder();
        for (int i = 0; i < stringBuilder.length(); i++) {
            char c = stringBuilder.charAt(i);
            if (c == 'a' || c == 'b' || c == 'c' || c == 'A' || c == 'B' || c =='C') {
                inverse.append('2');
            } else if (c == 'd' || c == 'e' || c == 'f' || c == 'D' || c == 'E'|| c =='F') {
                inverse.append('3');
            } else if (c == 'g' || c == 'h' || c == 'i' || c == 'G' || c == 'H'|| c =='I') {
                inverse.append('4');
            } else if (c == 'j' || c == 'k' || c == 'l' || c == 'J' || c == 'K'|| c =='L') {
                inverse.append('5');
            } else if (c == 'm' || c == 'n' || c == 'o' || c == 'M' || c == 'N'|| c =='O') {
                inverse.append('6');
            } else if (c == 'p' || c == 'q' || c == 'r' || c == 's' || c == 'P'|| c =='Q' || c =='R' || c =='S') {
                inverse.append('7');
            } else if (c == 't' || c == 'u' || c == 'v' || c == 'T' || c == 'U'|| c =='V') {
                inverse.append('8');
            } else if (c == 'w' || c == 'x' || c == 'y' || c == 'z' || c == 'W'|| c =='X' || c =='Y' || c =='Z') {
                inverse.append('9');
            }
        }
        return inverse.toString();
    }


}
