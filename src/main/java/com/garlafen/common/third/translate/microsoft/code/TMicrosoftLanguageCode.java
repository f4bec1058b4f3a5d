/*
 * Maps each supported language to several codes: a region-qualified speech locale, a text code, an
 * optional custom code, and a male and a female voice name. Each constant picks one of four
 * private constructors by how many strings it passes. Four strings set the voices and leave
 * customCode null; five strings also set customCode. Values are fixed when the enum loads and are
 * only read through getters, and toString renders them as a JSON object.
 */
package com.garlafen.common.third.translate.microsoft.code;

import com.alibaba.fastjson.JSONObject;

/**
 * 微软翻译语言编码
 */
public enum TMicrosoftLanguageCode {
    /**
     * Order of values is speechCode, textCode, then male and female voice; e.g. Afrikaans gives
     * speechCode "af-ZA", textCode "af", and voice names that begin with "af-ZA-".
     */
    Afrikaans("af-ZA","af","af-ZA-WillemNeural","af-ZA-AdriNeural"),
    Amharic("am-ET","am","am-ET-AmehaNeural","am-ET-MekdesNeural"),
    Albanian("sq-AL","sq","sq-AL-IlirNeural","sq-AL-AnilaNeural"),
    ArabicUnitedArabEmirates("ar-AE","ar","ar-AE-HamdanNeural","ar-AE-FatimaNeural"),
    Azerbaijani("az-AZ","az","az-AZ-BabekNeural","az-AZ-BanuNeural"),
    Bengali("bn-IN","bn","bn-IN-BashkarNeural","bn-IN-TanishaaNeural"),
    Bosnian("bs-BA","bs","bs-BA-GoranNeural","bs-BA-VesnaNeural"),
    Bulgarian("bg-BG","bg","bg-BG-BorislavNeural","bg-BG-KalinaNeural"),
    Catalan("ca-ES","ca","ca-ES-EnricNeural","ca-ES-AlbaNeural"),
    /**
     * Five values select the five-argument constructor, so customCode is "tw" here; textCode "yue"
     * also differs from the language part of speechCode "zh-HK".
     */
    ChineseCantonese("zh-HK","yue","tw","zh-HK-WanLungNeural","zh-HK-HiuGaaiNeural"),
    /**
     * Also five values, giving customCode "zh"; textCode "zh-Hans" carries a script tag rather
     * than a bare language code.
     */
    ChineseMandarin("zh-CN","zh-Hans","zh","zh-CN-YunxiNeural","zh-CN-XiaochenNeural"),
    Croatian("hr-HR","hr","hr-HR-SreckoNeural","hr-HR-GabrijelaNeural"),
    Czech("cs-CZ","cs","cs-CZ-AntoninNeural","cs-CZ-VlastaNeural"),
    Danish("da-DK","da","da-DK-JeppeNeural","da-DK-ChristelNeural"),
    Dutch("nl-NL","nl","nl-NL-MaartenNeural","nl-NL-ColetteNeural"),
    English("en-GB","en","en-GB-AlfieNeural","en-GB-AbbiNeural"),
    Estonian("et-EE","et","et-EE-KertNeural","et-EE-AnuNeural"),
    Finnish("fi-FI","fi","fi-FI-HarriNeural","fi-FI-NooraNeural"),
    Filipino("fil-PH","fil","fil-PH-AngeloNeural","fil-PH-BlessicaNeural"),
    French("fr-FR","fr","fr-FR-AlainNeural","fr-FR-BrigitteNeural"),
    Galician("gl-ES","gl","gl-ES-RoiNeural","gl-ES-SabelaNeural"),
    Georgian("ka-GE","ka","ka-GE-GiorgiNeural","ka-GE-EkaNeural"),
    German("de-DE","de","de-DE-BerndNeural","de-DE-AmalaNeural"),
    Greek("el-GR","el","el-GR-NestorasNeural","el-GR-AthinaNeural"),
    Gujarati("gu-IN","gu","gu-IN-NiranjanNeural","gu-IN-DhwaniNeural"),
    Hebrew("he-IL","he","he-IL-AvriNeural","he-IL-HilaNeural"),
    Hindi("hi-IN","hi","hi-IN-MadhurNeural","hi-IN-SwaraNeural"),
    Hungarian("hu-HU","hu","hu-HU-TamasNeural","hu-HU-NoemiNeural"),
    Icelandic("is-IS","is","is-IS-GunnarNeural","is-IS-GudrunNeural"),
    Indonesian("id-ID","id","id-ID-ArdiNeural","id-ID-GadisNeural"),
    Irish("ga-IE","ga","ga-IE-ColmNeural","ga-IE-OrlaNeural"),
    Italian("it-IT","it","it-IT-DiegoNeural","it-IT-ElsaNeural"),
    Japanese("ja-JP","ja","ja-JP-KeitaNeural","ja-JP-NanamiNeural"),
    Kannada("kn-IN","kn","kn-IN-GaganNeural","kn-IN-SapnaNeural"),
    Kazakh("kk-KZ","kk","kk-KZ-DauletNeural","kk-KZ-AigulNeural"),
    Khmer("km-KH","km","km-KH-PisethNeural","km-KH-SreymomNeural"),
    Korean("ko-KR","ko","ko-KR-InJoonNeural","ko-KR-SunHiNeural"),
    Lao("lo-LA","lo","lo-LA-ChanthavongNeural","lo-LA-KeomanyNeural"),
    Latvian("lv-LV","lv","lv-LV-NilsNeural","lv-LV-EveritaNeural"),
    Lithuanian("lt-LT","lt","lt-LT-LeonasNeural","lt-LT-OnaNeural"),
    Macedonian("mk-MK","mk","mk-MK-AleksandarNeural","mk-MK-MarijaNeural"),
    Malay("ms-MY","ms","ms-MY-OsmanNeural","ms-MY-YasminNeural"),
    Maltese("mt-MT","mt","mt-MT-JosephNeural","mt-MT-GraceNeural"),
    Marathi("mr-IN","mr","mr-IN-ManoharNeural","mr-IN-AarohiNeural"),
    Nepali("ne-NP","ne","ne-NP-SagarNeural","ne-NP-HemkalaNeural"),
    Norwegian("nb-NO","nb","nb-NO-FinnNeural","nb-NO-IselinNeural"),
    Pashto("ps-AF","ps","ps-AF-GulNawazNeural","ps-AF-LatifaNeural"),
    Persian("fa-IR","fa","fa-IR-FaridNeural","fa-IR-DilaraNeural"),
    Polish("pl-PL","pl","pl-PL-MarekNeural","pl-PL-AgnieszkaNeural"),
    /**
     * Five values, with customCode "pt" the same as textCode; this and the two Chinese entries are
     * the only constants whose customCode is set.
     */
    Portuguese("pt-PT","pt","pt","pt-PT-DuarteNeural","pt-PT-FernandaNeural"),
    Romanian("ro-RO","ro","ro-RO-EmilNeural","ro-RO-AlinaNeural"),
    Russian("ru-RU","ru","ru-RU-DmitryNeural","ru-RU-DariyaNeural"),
    Slovak("sk-SK","sk","sk-SK-LukasNeural","sk-SK-ViktoriaNeural"),
    Slovenian("sl-SI","sl","sl-SI-RokNeural","sl-SI-PetraNeural"),
    Somali("so-SO","so","so-SO-MuuseNeural","so-SO-UbaxNeural"),
    Spanish("es-ES","es","es-ES-AlvaroNeural","es-ES-ElviraNeural"),
    Swedish("sv-SE","sv","sv-SE-MattiasNeural","sv-SE-HilleviNeural"),
    Tamil("ta-IN","ta","ta-IN-ValluvarNeural","ta-IN-PallaviNeural"),
    Telugu("te-IN","te","te-IN-MohanNeural","te-IN-ShrutiNeural"),
    Thai("th-TH","th","th-TH-NiwatNeural","th-TH-AcharaNeural"),
    Turkish("tr-TR","tr","tr-TR-AhmetNeural","tr-TR-EmelNeural"),
    Ukrainian("uk-UA","uk","uk-UA-OstapNeural","uk-UA-PolinaNeural"),
    Uzbek("uz-UZ","uz","uz-UZ-SardorNeural","uz-UZ-MadinaNeural"),
    Vietnamese("vi-VN","vi","vi-VN-NamMinhNeural","vi-VN-HoaiMyNeural"),
    Welsh("cy-GB","cy","cy-GB-AledNeural","cy-GB-NiaNeural"),
    /**
     * This constant and urdu begin in lowercase; name() and Enum.valueOf use this exact spelling,
     * so a lookup of "Swahili" finds nothing.
     */
    swahili("sw-KE","sw","sw-KE-RafikiNeural","sw-KE-ZuriNeural"),
    urdu("ur-IN","ur","ur-IN-SalmanNeural","ur-IN-GulNeural"),
    Zulu("zu-ZA","zu","zu-ZA-ThembaNeural","zu-ZA-ThandoNeural");



    // 语音识别码
    private String speechCode;
    // 索引码
    private String textCode;
    // 自定义代码
    private String customCode;
    /**
     * In each constant both voice names begin with its speechCode followed by a hyphen, e.g.
     * "en-GB" and "en-GB-AlfieNeural".
     */
    private String voiceCodeMale;
    private String voiceCodeFemale;

    /**
     * Sets only the two codes; customCode and both voice names stay null.
     */
    private TMicrosoftLanguageCode(String speechCode, String textCode){
        this.speechCode = speechCode;
        this.textCode = textCode;
    }

    /**
     * Voice names stay null, so the voice getters would return null for a constant built this way.
     */
    private TMicrosoftLanguageCode(String speechCode, String textCode, String customCode){
        this.speechCode = speechCode;
        this.textCode = textCode;
        this.customCode = customCode;
    }

    /**
     * Used by every four-string constant; customCode stays null for them.
     */
    private TMicrosoftLanguageCode(String speechCode, String textCode, String voiceCodeMale,String voiceCodeFemale){
        this.speechCode = speechCode;
        this.textCode = textCode;
        this.voiceCodeMale = voiceCodeMale;
        this.voiceCodeFemale = voiceCodeFemale;
    }

    /**
     * Used by the five-string constants, the only path that sets all five fields.
     */
    private TMicrosoftLanguageCode(String speechCode, String textCode,String customCode, String voiceCodeMale,String voiceCodeFemale){
        this.speechCode = speechCode;
        this.textCode = textCode;
        this.customCode = customCode;
        this.voiceCodeMale = voiceCodeMale;
        this.voiceCodeFemale = voiceCodeFemale;
    }

    /**
     * Returns null for every constant except ChineseCantonese, ChineseMandarin and Portuguese, so
     * callers need a null check or a fallback such as textCode.
     */
    public String getCustomCode() {
        return customCode;
    }

    public String getVoiceCodeMale() {
        return voiceCodeMale;
    }

    public String getVoiceCodeFemale() {
        return voiceCodeFemale;
    }

    public String getSpeechCode() {
        return speechCode;
    }

    public String getTextCode() {
        return textCode;
    }

    /**
     * Because of this override, printing or concatenating a constant yields a JSON object of its
     * codes rather than its name; use name() for the identifier.
     */
    @Override
    public String toString() {
        // A new object is built on each call from the getters, so the string is recomputed every
        // time.
        JSONObject result = new JSONObject();
        result.put("speechCode",getSpeechCode());
        result.put("textCode",getTextCode());
        result.put("customCode",getCustomCode());
        result.put("voiceCodeMale",getVoiceCodeMale());
        result.put("voiceCodeFemale",getVoiceCodeFemale());
        return result.toJSONString();
    }
}
