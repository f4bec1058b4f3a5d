/*
 * Lookup tables for the translator's languages: A1 holds short codes, A2 holds locale tags, and
 * each ARRAY row holds a locale tag followed by two voice names. All three hold 22 entries in the
 * same order, so one index picks the same language in each. For example, "jp" in A1, "ja-JP" in A2
 * and the "ja-JP" row of ARRAY all sit at index 5. A new language must be inserted at the same
 * position in every table.
 */
package com.zenbevel.ichat.ui.translator;

public class Language {


    /**
     * 通过当前的配置的语言获取数组下标
     *
     * @param language 语言
     * @return 数组下标
     */
    public static int getLanguageIndex(String language) {
        // Matches only the first column of each row. language must not be null, since equals is
        // called on it.
        for (int i = 0; i < ARRAY.length; i++) {
            if (language.equals(ARRAY[i][0])) {

                return i;
            }
        }
        // An unknown language falls back to index 1, the en-US row.
        return 1;
    }

    /**
     * Returns the position of the short code in A1, or 0 (the zh entry) when it is not found; a
     * null code also yields 0.
     */
    public static int findIndex(String languageCode) {
        int index = 0;
        for (String code : A1) {
            if (code.equals(languageCode)) {
                return index;
            }
            index++;
        }
        return 0;
    }


    /**
     * Same as findIndex but over the A2 locale tags; an unknown tag maps to 0, which is zh-CN.
     */
    public static int findA2(String localCode) {
        int index = 0;
        for (String code : A2) {
            if (code.equals(localCode)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    public final static String[] A1 = new String[]{
            "zh", "en", "it", "el", "th", "jp", "swe", "kor", "nl", "fra", "de", "ara", "tr", "ru", "ms", "hi","bd", "pt", "es","km" ,"vi","tw"
    };

    public final static String[] A2 = new String[]{
            "zh-CN", "en-US", "it-IT", "el-GR", "th-TH", "ja-JP", "sv-SE", "ko-KR", "nl-NL", "fr-FR", "de-DE", "ar-BH", "tr-TR", "ru-RU", "ms-MY", "hi-IN","bn-BD", "pt-PT", "es-AR","km-KH","vi-VN","zh-TW"
    };


    /**
     * Column 0 is the locale tag, column 1 the male voice and column 2 the female voice, as the
     * first row's note marks.
     */
    public static final String[][] ARRAY = {
            {"zh-CN", "zh-CN-YunxiNeural", "zh-CN-XiaochenNeural"},       //男/女
            {"en-US", "en-US-BrandonNeural", "en-US-JennyMultilingualNeural"},
            {"it-IT", "it-IT-DiegoNeural", "it-IT-ElsaNeural"},
            {"el-GR", "el-GR-NestorasNeural", "el-GR-AthinaNeural"},
            {"th-TH", "th-TH-NiwatNeural", "th-TH-AcharaNeural"},
            {"ja-JP", "ja-JP-KeitaNeural", "ja-JP-NanamiNeural"},
            {"sv-SE", "sv-SE-MattiasNeural", "sv-SE-HilleviNeural"},
            {"ko-KR", "ko-KR-InJoonNeural", "ko-KR-SunHiNeural"},   //韩语
            {"nl-NL", "nl-NL-MaartenNeural", "nl-NL-ColetteNeural"},  //荷兰语
            {"fr-FR", "fr-FR-AlainNeural", "fr-FR-BrigitteNeural"},
            {"de-DE", "de-DE-BerndNeural", "de-DE-AmalaNeural"},     //德语
            {"ar-BH", "ar-BH-AliNeural", "ar-BH-LailaNeural"},      //阿拉伯语
            {"tr-TR", "tr-TR-AhmetNeural", "tr-TR-EmelNeural"},      //土耳其语
            {"ru-RU", "ru-RU-DmitryNeural", "ru-RU-DariyaNeural"},     //俄语
            {"ms-MY", "ms-MY-OsmanNeural", "ms-MY-YasminNeural"},     //马来语
            {"hi-IN", "hi-IN-MadhurNeural", "hi-IN-SwaraNeural"},     //印地语
            {"bn-BD", "bn-BD-PradeepNeural", "bn-BD-NabanitaNeural"},     //孟加拉语
            {"pt-PT", "pt-PT-DuarteNeural", "pt-PT-FernandaNeural"},     //葡萄牙语
            {"es-AR", "es-AR-TomasNeural", "es-AR-ElenaNeural"},     //西班牙语


            {"km-KH", "km-KH-PisethNeural", "km-KH-SreymomNeural"},     //高棉语
            {"vi-VN", "vi-VN-NamMinhNeural", "vi-VN-HoaiMyNeural"},     //越南语
            {"zh-TW", "zh-TW-YunJheNeural", "zh-TW-HsiaoChenNeural"}     //中文（台湾）


    };

}
