/*
 * Keeps per-language lookup tables and the list of selectable languages, all read from key=value
 * files that StorageUtil locates by the MD5 of a TLanguageUrl address. A single shared instance
 * from getInstance fills two message caches (code messages and system strings) on the first lookup
 * and keeps them until invaliData or invaliDataSystem clears the loaded flag. The
 * supported-language map, list and code list are likewise built once from the language-list file,
 * with generated TSysLanguage entries as fallbacks when that file is absent. The two timeline
 * methods compare a per-language number in a timeline file against the value remembered in
 * TSpAppCfg and report how far it advanced.
 */
package com.garlafen.common.language;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.briribex.common.log.TLogUtils;
import com.briribex.common.multicard.storage.StorageType;
import com.briribex.common.multicard.storage.StorageUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.util.LocaleHelper;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.country.TCountryPrefix;
import com.garlafen.common.country.TCountryProvider;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.sentry.TSentryProvider;
import com.garlafen.fragments.setting.bean.Language;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TLanguageMessageProvider {
    private String TAG = "TLanguageMessageProvider";

    //语言key，消息
    private final Map<String, Object> cacheCodeMessageMap = new HashMap<>();
    /**
     * Holds system-string entries filled by initSystem, kept apart from the code-message cache
     * above.
     */
    private final Map<String, Object> cacheSystemMap = new HashMap<>();
    /**
     * Set only after a file was found and read; a missing file leaves these false, so the next
     * lookup tries again.
     */
    private boolean isInitSystem = false;
    private boolean isInit = false;
    //支持的语言列表
    private Map<String, Language> supportLanguageMap = new LinkedHashMap<>();
    /**
     * Filled lazily from supportLanguageMap or the fallback set; it is never cleared, so it keeps
     * whatever it first received.
     */
    private List<Language> supportLanguageList = new ArrayList<>();
    /**
     * Keys of supportLanguageMap, collected the first time they are requested while the map is
     * non-empty.
     */
    private List<String> supportLanguageCodeList = new ArrayList<>();
    private Context context;

    private static TLanguageMessageProvider instance;

    /**
     * Creates the shared instance on the first call and replaces its context on every call, so
     * later TSpAppCfg, TCountryProvider and TSentryProvider calls use the most recent context.
     */
    public static TLanguageMessageProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TLanguageMessageProvider(context);
        }
        instance.context = context;
        return instance;
    }

    public TLanguageMessageProvider(Context context) {
        this.context = context;
    }

    /**
     * Loads the code-message file for the current language into cacheCodeMessageMap once. The file
     * name is the MD5 of a language-specific URL, so the cache reflects the language at load time
     * until invaliData is called.
     */
    private void init() {
        if (isInit) {
            return;
        }
        try {
            String filePath = StorageUtil.getReadPath(
                    MD5Util.toMD5(getUrlWithLanguageMessage()),
                    StorageType.TYPE_FILE_LANGUAGE);
            // An empty path means no file is stored; isInit stays false and the cache is left
            // untouched.
            if (!StringUtil.isEmpty(filePath)) {
                Map<String, Object> languageMap = readFileData(filePath);
                // Clearing before putAll drops keys from a previously loaded language that the new
                // file lacks.
                cacheCodeMessageMap.clear();
                cacheCodeMessageMap.putAll(languageMap);
                isInit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same load-once pattern as init, applied to the system-string file and cacheSystemMap, and
     * reset by invaliDataSystem.
     */
    private void initSystem() {
        if (isInitSystem) {
            return;
        }
        try {
            String filePath = StorageUtil.getReadPath(
                    MD5Util.toMD5(getUrlWithSystemLanguage()),
                    StorageType.TYPE_FILE_LANGUAGE);
            if (!StringUtil.isEmpty(filePath)) {
                Map<String, Object> languageMap = readFileData(filePath);
                cacheSystemMap.clear();
                cacheSystemMap.putAll(languageMap);
                isInitSystem = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result selects which per-language URL, timeline entry and preference key the other
     * methods use.
     */
    private String getCurrentLanguage() {
        return LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage());
    }

    public String getUrlWithLanguageMessage() {
        return TLanguageUrl.ReadLanguageMessageData.getUrl(getCurrentLanguage());
    }

    public String getUrlWithSystemLanguage() {
        return TLanguageUrl.ReadSystemLanguageMessageData.getUrl(getCurrentLanguage());
    }

    /**
     * Reports how far the message timeline for the current language has grown since it was last
     * seen, and records the new value under "language_message_timeline_<lang>" in TSpAppCfg.
     * Example: with 100 stored and 150 in the file, it stores 150 and returns 50; a second call
     * then returns 0. A missing file, an equal or older value, or an error returns 0.
     */
    public long getLanguageMessageTimelineWithLanguage() {
        try {
            String filePath = StorageUtil.getReadPath(
                    MD5Util.toMD5(TLanguageUrl.ReadLanguageMessageTimeline.getUrl()),
                    StorageType.TYPE_FILE_LANGUAGE);
            if (!StringUtil.isEmpty(filePath)) {
                Map<String, Object> languageMap = readFileData(filePath);
                String localTimelineStr = (String) languageMap.get(getCurrentLanguage());
                long localTimeline = 0l;
                try {
                    // An absent or unparsable entry leaves localTimeline at 0; with the default
                    // stored 0, nothing is recorded and 0 is returned.
                    if (!TextUtils.isEmpty(localTimelineStr)) {
                        localTimeline = Long.parseLong(localTimelineStr);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "getLanguageMessageTimelineWithLanguage: str = " + localTimelineStr);
                    e.printStackTrace();
                }

                long recordLocalTimeline = TSpAppCfg.getInstance(context).getValue("language_message_timeline_" + getCurrentLanguage(), 0l);
                if (recordLocalTimeline < localTimeline) {
                    TSpAppCfg.getInstance(context).setValue("language_message_timeline_" + getCurrentLanguage(), localTimeline);
                    return localTimeline - recordLocalTimeline;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures here are also reported through TSentryProvider, whereas the other methods
            // only print the stack trace.
            TSentryProvider.getInstance(context).sendSentryExcepiton(e);
        }
        return 0;
    }

    /**
     * Same comparison as the message timeline, but it uses the system timeline file and the
     * "language_system_timeline_" preference key.
     */
    public long getSystemLanguageTimelineWithLanguage() {
        try {
            String filePath = StorageUtil.getReadPath(
                    MD5Util.toMD5(TLanguageUrl.ReadSystemLanguageMessageTimeline.getUrl()),
                    StorageType.TYPE_FILE_LANGUAGE);
            if (!StringUtil.isEmpty(filePath)) {
                Map<String, Object> languageMap = readFileData(filePath);
                // A missing entry makes Long.valueOf throw NumberFormatException, which the outer
                // catch turns into a result of 0.
                long localTimeline = Long.valueOf((String) languageMap.get(getCurrentLanguage()));
                long recordLocalTimeline = TSpAppCfg.getInstance(context).getValue("language_system_timeline_" + getCurrentLanguage(), 0l);
                if (recordLocalTimeline < localTimeline) {
                    TSpAppCfg.getInstance(context).setValue("language_system_timeline_" + getCurrentLanguage(), localTimeline);
                    return localTimeline - recordLocalTimeline;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<String> loadSupportLanguageCodeList() {
        return getSupportLanguageCodeList();
    }

    /**
     * 获取指定类型的语言，未找到时返回英文
     */
    public Language getSupportLanguageByType(String language) {
        if (StringUtil.isEmpty(language)) {
            return null;
        }
        // An exact match on type wins. Otherwise the method retries once with "en"; that call
        // either finds English in the list or, since its argument is "en", builds English with
        // generalLanguage, so the recursion stops after one level. Example: "xx" returns the
        // listed English entry if it is present.
        List<Language> supportLanguageList = getSupportLanguageList();
        for (Language supportLanguage : supportLanguageList) {
            if (supportLanguage.getType().equals(language)) {
                return supportLanguage;
            }
        }

        if (TSysLanguage.english.getLang().equals(language)) {
            return generalLanguage(TSysLanguage.english);
        }
        return getSupportLanguageByType(TSysLanguage.english.getLang());
    }

    /**
     * 验证系统默认语言是否在支持列表中
     */
    public boolean matchSupportLanguageCode(String lang) {
        if (StringUtil.isEmpty(lang)) {
            return false;
        }
        // Accepts a code that is in the file-based support list or that equals the lang of any
        // TSysLanguage constant; for example "it" is accepted even when the file lacks it, because
        // italian is declared.
        boolean matchFlag = getSupportLanguageCodeList().contains(lang);
        if (!matchFlag) {
            TSysLanguage[] sysLanguageList = TSysLanguage.values();
            for (TSysLanguage sysLanguage : sysLanguageList) {
                if (sysLanguage.getLang().equals(lang)) {
                    return true;
                }
            }
        }
        return matchFlag;
    }

    /**
     * 获取默认语言编号，base 英文
     */
    public String matchDefaultLanguageCode(String language) {
        if (StringUtil.isEmpty(language)) {
            return "en";
        }

        // Compares against getSysLan, which is the device form where it differs from lang: "iw"
        // returns "he" and "in" returns "id", while any unmatched value falls back to "en".
        for (TSysLanguage sysLanguage : TSysLanguage.values()) {
            if (sysLanguage.getSysLan().equals(language)) {
                return sysLanguage.getLang();
            }
        }

        //没有匹配到的用英文替代
        return "en";
    }

    /**
     * 获取常用语言
     */
    public List<Language> loadSupportCommonLanguageList() {
        List<Language> languages = new ArrayList<>();

        // With no map loaded, the five common languages are generated. Otherwise only those
        // present in the map are kept, in this fixed order. Only loadSupportLanguageMap fills the
        // map, so the result depends on whether it ran first.
        if (supportLanguageMap.isEmpty()) {
            languages.add(generalLanguage(TSysLanguage.english));
            languages.add(generalLanguage(TSysLanguage.simple_chinese));
            languages.add(generalLanguage(TSysLanguage.spanish));
            languages.add(generalLanguage(TSysLanguage.arabic));
            languages.add(generalLanguage(TSysLanguage.malaysian));
        } else {
            if (supportLanguageMap.containsKey(TSysLanguage.english.getLang())) {
                languages.add(supportLanguageMap.get(TSysLanguage.english.getLang()));
            }
            if (supportLanguageMap.containsKey(TSysLanguage.simple_chinese.getLang())) {
                languages.add(supportLanguageMap.get(TSysLanguage.simple_chinese.getLang()));
            }
            if (supportLanguageMap.containsKey(TSysLanguage.spanish.getLang())) {
                languages.add(supportLanguageMap.get(TSysLanguage.spanish.getLang()));
            }
            if (supportLanguageMap.containsKey(TSysLanguage.arabic.getLang())) {
                languages.add(supportLanguageMap.get(TSysLanguage.arabic.getLang()));
            }
            if (supportLanguageMap.containsKey(TSysLanguage.malaysian.getLang())) {
                languages.add(supportLanguageMap.get(TSysLanguage.malaysian.getLang()));
            }
        }
        return languages;
    }

    /**
     * 获取非自动运营语言
     */
    public Map<String, Language> loadNoSupportAutoLanguageList() {
        // Holds two entries, azerbaijani and malaysian, each keyed by what
        // InternationalizationHelper.yuZhong returns for its language code.
        Map<String, Language> autoLanguages = new HashMap<>();
        autoLanguages.put(InternationalizationHelper.yuZhong(TSysLanguage.azerbaijani.getLang()), generalLanguage(TSysLanguage.azerbaijani));
        autoLanguages.put(InternationalizationHelper.yuZhong(TSysLanguage.malaysian.getLang()), generalLanguage(TSysLanguage.malaysian));
        return autoLanguages;
    }

    public List<Language> transforLanguageList(List<Language> languageList) {
        // Without a loaded map, the input list is returned as is. Otherwise each element is
        // replaced by the map's Language of the same type, keeping the input order and size.
        if (supportLanguageMap.isEmpty()) {
            return languageList;
        }

        List<Language> languages = new ArrayList<>();
        for (int i = 0; i < languageList.size(); i++) {
            languages.add(supportLanguageMap.get(languageList.get(i).getType()));
        }
        return languages;
    }

    public List<Language> loadSupportLanguageList() {
        // Returns the cached list once it is filled; the fallback below is cached too, so a later
        // successful map load does not change this list.
        if (supportLanguageList.size() > 0) {
            return supportLanguageList;
        }

        List<Language> languages = new ArrayList<>();
        Map<String, Language> languageMap = loadSupportLanguageMap();
        // The order follows supportLanguageMap, which is filled in the line order of the file
        // because readFileData returns a LinkedHashMap.
        for (Map.Entry<String, Language> entry : languageMap.entrySet()) {
            languages.add(entry.getValue());
        }

        // When there are no file-based languages, 24 generated TSysLanguage entries stand in.
        if (languages.size() == 0) {
            languages.add(generalLanguage(TSysLanguage.simple_chinese));
            languages.add(generalLanguage(TSysLanguage.english));
            languages.add(generalLanguage(TSysLanguage.french));
            languages.add(generalLanguage(TSysLanguage.japanese));
            languages.add(generalLanguage(TSysLanguage.korean));
            languages.add(generalLanguage(TSysLanguage.turkish));
            languages.add(generalLanguage(TSysLanguage.arabic));
            languages.add(generalLanguage(TSysLanguage.greek));
            languages.add(generalLanguage(TSysLanguage.thai));
            languages.add(generalLanguage(TSysLanguage.malaysian));
            languages.add(generalLanguage(TSysLanguage.hindi));
            languages.add(generalLanguage(TSysLanguage.bangladesh));
            languages.add(generalLanguage(TSysLanguage.portuguese));
            languages.add(generalLanguage(TSysLanguage.russian));
            languages.add(generalLanguage(TSysLanguage.vietnamese));
            languages.add(generalLanguage(TSysLanguage.spanish));
            languages.add(generalLanguage(TSysLanguage.cambodian));
            languages.add(generalLanguage(TSysLanguage.traditional_chinese));
            languages.add(generalLanguage(TSysLanguage.punjabi));
            languages.add(generalLanguage(TSysLanguage.urdu));
            languages.add(generalLanguage(TSysLanguage.farsi));
            languages.add(generalLanguage(TSysLanguage.swahili));
            languages.add(generalLanguage(TSysLanguage.svenska));
            languages.add(generalLanguage(TSysLanguage.german));
        }

        // The local list is returned rather than the field, but both hold the same elements after
        // this line.
        supportLanguageList.addAll(languages);
        return languages;
    }

    public Map<String, Language> loadSupportLanguageMap() {
        try {
            TLogUtils.d(TAG, "loadSupportLanguageMap size = " + supportLanguageMap.size());
            // Once filled, the map is reused; nothing in this class empties it again.
            if (supportLanguageMap.size() > 0) {
                return supportLanguageMap;
            }

            // The list file is located the same way as the message files, by the MD5 of its URL.
            String filePath = StorageUtil.getReadPath(MD5Util.toMD5(
                    TLanguageUrl.ReadSystemLanguageList.getUrl()), StorageType.TYPE_FILE_LANGUAGE);
            if (!StringUtil.isEmpty(filePath)) {
                Map<String, Object> fileMapData = readFileData(filePath);
                for (Map.Entry<String, Object> entry : fileMapData.entrySet()) {
                    // readFileData has already split each line at its first '=', so the key is the
                    // language code and the value is the rest of the line.
                    String type = entry.getKey().trim();
                    String name = String.valueOf(entry.getValue()).trim();

                    Language sysLanguage = null;
                    // A code repeated after trimming reuses the earlier object, so its fields are
                    // overwritten rather than a second object being created.
                    if (supportLanguageMap.get(type) == null) {
                        sysLanguage = new Language();
                    } else {
                        sysLanguage = supportLanguageMap.get(type);
                    }
                    TCountryPrefix countryPrefix =
                            TCountryProvider.getInstance(context).findCountryPrefixByLanguage(type);

                    sysLanguage.setAbbreviation(type);
                    if (countryPrefix != null) {
                        sysLanguage.setFlag(countryPrefix.readCountryFlag());
                    }
                    sysLanguage.setType(type);

                    //格式  全称=国际化字段
                    String[] langFullStr = name.split("=");
                    // Example: the rest "Français=k1" sets fullName to "Français" and lang to
                    // InternationalizationHelper.getString("k1"); a rest without '=' sets only
                    // fullName and leaves lang unset.
                    sysLanguage.setFullName(langFullStr[0]);
                    if (langFullStr.length > 1) {
                        sysLanguage.setLang(InternationalizationHelper.getString(langFullStr[1]));
                    }

                    TLogUtils.e(TAG, "loadSupportLanguageMap new language is " + sysLanguage.toString());
                    supportLanguageMap.put(type, sysLanguage);
                }

                return supportLanguageMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no file exists or reading fails; a new empty map is returned, so when the
        // file is missing the next call tries again.
        return new HashMap<>();
    }


    /**
     * 通过key获取value
     */
    public String getCodeMessageLanguageValueWithKey(String key) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        // Loads the cache on first use; while no file is available, every key returns null. A key
        // present with nothing after '=' also returns null.
        init();
        if (cacheCodeMessageMap != null && cacheCodeMessageMap.size() > 0) {
            return (String) cacheCodeMessageMap.get(key);
        }
        return null;
    }

    public String getSystemLanguageValueWithKey(String key) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        // Same lookup, made against the system-string cache.
        initSystem();
        if (cacheSystemMap != null && cacheSystemMap.size() > 0) {
            return (String) cacheSystemMap.get(key);
        }
        return null;
    }

    /**
     * 获取文件内容，每行格式 key=value
     */
    private Map<String, Object> readFileData(String filePath) throws Exception {
        // A LinkedHashMap keeps file line order; a repeated key keeps its first position but takes
        // the last value.
        Map<String, Object> languageMap = new LinkedHashMap<>();
        FileReader fr = null;
        BufferedReader br = null;
        String line = null;
        try {
            fr = new FileReader(new File(filePath));
            br = new BufferedReader(fr);
            while ((line = br.readLine()) != null) {
                int index = line.indexOf("=");
                // Lines without '=' or starting with it are skipped. Only the first '=' splits the
                // line, so "a=b=c" gives key "a" and value "b=c", while "a=" gives a null value.
                if (index > 0) {
                    String key = line.substring(0, index);
                    languageMap.put(key, (index + 1 < line.length()) ? line.substring(index + 1) : null);
                }
            }
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps; the FileReader is
            // closed directly only when wrapping it failed.
            if (br != null) {
                br.close();
            } else if (fr != null) {
                fr.close();
            }
        }
        return languageMap;
    }

    /**
     * 生成语言对象
     */
    public Language generalLanguage(TSysLanguage sysLanguage) {
        // fullName and lang both take localeName, which is null for constants built with only a
        // code, such as italian.
        Language language = new Language();
        language.setFullName(sysLanguage.getLocaleName());
        language.setAbbreviation(sysLanguage.getLang());
        language.setType(sysLanguage.getLang());
        language.setLang(sysLanguage.getLocaleName());

        //读取国旗
        TCountryPrefix countryPrefix = TCountryProvider.getInstance(context)
                .findCountryPrefixByLanguage(language.getAbbreviation());
        // The flag is set only when TCountryProvider finds a country prefix for the language code.
        if (countryPrefix != null) {
            language.setFlag(countryPrefix.readCountryFlag());
        }

        return language;
    }

    public List<Language> getSupportLanguageList() {
        // Builds the list on first use; loadSupportLanguageList fills supportLanguageList itself,
        // so the field returned here is then populated.
        if (supportLanguageList.size() == 0) {
            loadSupportLanguageList();
        }
        return supportLanguageList;
    }

    private List<String> getSupportLanguageCodeList() {
        // Collected only while the list is empty; if the map comes back empty, the list stays
        // empty and is retried on the next call.
        if (supportLanguageCodeList.size() == 0) {
            Map<String, Language> languageMap = loadSupportLanguageMap();

            for (Map.Entry<String, Language> languageAbbreviationEntry : languageMap.entrySet()) {
                supportLanguageCodeList.add(languageAbbreviationEntry.getKey());
            }
        }
        return supportLanguageCodeList;
    }

    public void invaliDataSystem() {
        // The next getSystemLanguageValueWithKey call then reloads the system-string file for
        // whatever language is current.
        isInitSystem = false;
    }

    public void invaliData() {
        // The next getCodeMessageLanguageValueWithKey call then reloads the code-message file for
        // whatever language is current.
        isInit = false;
    }
}
