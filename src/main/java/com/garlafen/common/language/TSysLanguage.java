/*
 * Lists the language codes the app knows, each with an optional display name, a name code and a
 * device-side code. TLanguageMessageProvider uses them to build Language objects from localeName
 * and lang, to accept codes by lang, and to map device codes through getSysLan. The constructor a
 * constant uses decides which fields are set; the rest stay null, or 0 for areacode.
 */
package com.garlafen.common.language;

public enum TSysLanguage {

    /**
     * 中文
     */
    simple_chinese("zh", "简体中文", "A04_03_164"),

    traditional_chinese("tw", "繁體中文", "A04_03_1109"),

    /**
     * 英文
     */
   english("en", "English", "A04_03_165"),

    /**
     * 法文
     */
    french("fr", "Français", "A04_03_166"),

    /**
     * 日文
     */
    japanese("ja", "日本語", "A04_03_167"),

    /**
     * 韩文
     */
    korean("ko", "한국어", "A04_03_168"),

    /**
     * 土耳其文
     */
    turkish("tr", "Turkish", "A04_03_169"),

    /**
     * 阿拉伯文
     */
    arabic("ar", "لغة عربية", "A04_03_195"),


    /**
     * 希腊语
     */
    greek("el", "Ελληνικά", "A04_03_197"),

    /**
     * 泰语
     */
    thai("th", "ภาษาไทย", "A04_03_196"),

    /**
     * Malaysia
     */
    malaysian("ms", "Malaysia", "A04_03_1104"),

    hindi("hi", "हिंदी", "A04_03_1105"),


    bangladesh("bn", "গণপ্রজাতন্ত্রী বাংল", "A04_03_1106"),


    portuguese("pt", "Português", "A04_03_1107"),

    /**
     * 俄文
     */
    russian("ru", "Русский язык", "A04_03_1103"),

    vietnamese("vi", "Tiếng Việt", "A04_03_1110"),

    spanish("es", "Española", "A04_03_198"),

    cambodian("km", "កម្ពុជា។", "A04_03_1108"),

    punjabi("pa", "ਪੰਜਾਬੀ", "A04_03_1117"),
    urdu("ur", "اردو", "A04_03_1118"),

    farsi("fa", "فارسی", "A04_03_1134"),
    swahili("sw", "Kiswahili", "A04_03_1135"),
    /**
     *新的语言    意大利文
     */
    italian("it"),
    /**
     *新的语言    荷兰文
     */
    dutch("nl"),

    /**
     *新的语言  瑞典语
     * */
    svenska("sv", "Svenska", "A04_03_199"),

    /**
     *新的语言  阿塞拜疆语
     * */
    azerbaijani("az", "Azərbaycan", "A04_03_1167"),
    
    /**
     * 新的语言  德语
     * */
    german("de", "Deutsch", "A04_03_1139"),
    
    /**
     *新的语言    希伯来语
     */
    hebrew("he","iw"),

    /**
     *新的语言  菲律宾文
     * */
    Filipino("fil"),

    /**
     *新的语言    老挝文
     */
    lo("lo"),
    /**
     *新的语言    缅甸文
     */
    my("my"),

    /**
     *新的语言 印尼文
     * */
    Indonesia("id","in"),

    /**
     *新的语言 波兰文
     * */
    pl("pl"),

    /**
     *新的语言 捷克文
     * */
    cs("cs"),

    /**
     *新的语言 匈牙利文
     * */
    hu("hu"),

    /**
     *新的语言 罗马尼亚语
     * */
    ro("ro"),

    /**
     *新的语言 乌克兰语
     * */
    uk("uk");

    /**
     * 语言
     */
    private String lang;
    /**
     * 语言
     */
    private String localeName;
    /**
     * 语言名称 code
     */
    private String langName;
    /**
     * 区域码
     */
    private int areacode;
    /**
     * 手机语言
     */
    private String sysLan;
    
    /**
     * Code-only constants leave localeName, langName and sysLan null, so generalLanguage gives
     * them null names and getSysLan falls back to the code.
     */
    TSysLanguage(String lang) {
        this.lang = lang;
    }

    /**
     * Used where the device reports a different code, as with hebrew, "he" paired with "iw";
     * localeName stays null.
     */
    TSysLanguage(String lang, String sysLan) {
        this.lang = lang;
        this.sysLan = sysLan;
    }

    /**
     * Sets the display name and name code but no device code, so getSysLan returns lang for these
     * constants.
     */
    TSysLanguage(String lang, String localeName, String langName) {
        this.lang = lang;
        this.localeName = localeName;
        this.langName = langName;
    }

    TSysLanguage(String lang, String localeName, String langName, int areacode) {
        this.lang = lang;
        this.localeName = localeName;
        this.langName = langName;
        this.areacode = areacode;
    }

    public String getLocaleName() {
        return localeName;
    }

    public String getLangName() {
        return langName;
    }

    public String getLang() {
        return lang;
    }

    public String getSysLan() {
        // Falls back to lang when no device code was given, so matchDefaultLanguageCode("fr")
        // yields "fr".
        return sysLan==null?getLang():sysLan;
    }
}
