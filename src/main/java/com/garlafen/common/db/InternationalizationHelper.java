/*
 * Serves localized strings, country dialing-prefix data, an industry tree and a per-user list of
 * app entries, all backed by a bundled SQLite file that openDatabase copies out of the app's raw
 * resources the first time it is needed. Every database method opens its own handle through the
 * singleton helper, and most close it before returning. Several methods also store that handle in
 * the shared static db, and updateCustomApp and loadApp act on whatever handle it holds, so their
 * behaviour depends on which call ran before them. The language-code helpers map between speech
 * codes, text codes, dialing prefixes and the app's own language list, falling back to fixed
 * defaults when no match is found.
 */
package com.garlafen.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Industry;
import com.zenbevel.ichat.util.LocaleHelper;
import com.garlafen.bean.AppSelectBean;
import com.garlafen.common.config.TCached;
import com.garlafen.common.country.TCountryPrefix;
import com.garlafen.common.language.TLanguageMessageProvider;
import com.garlafen.common.language.TSysLanguage;
import com.garlafen.common.third.translate.TranslatorProvider;
import com.garlafen.common.third.translate.microsoft.code.TMicrosoftLanguageCode;
import com.garlafen.fragments.setting.bean.Language;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import utils.AppUtil;

public class InternationalizationHelper {
    private static final String TAG = "InternationalizationHelper+++++";
    private static SQLiteDatabase db;
    public static final String DB_NAME = "constant.db";
    /**
     * Resolved when the class is first loaded, so MyApplication must already have an instance by
     * then.
     */
    public static final String PACKAGE_NAME = MyApplication.getInstance().getPackageName();
    /**
     * Environment.getDataDirectory() is normally "/data", which gives a path of the form
     * "/data/data/<package>"; constant.db is placed directly in that folder.
     */
    public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;
    private static final String PREFIX_NAME = "SMS_country";
    private static final String INDUSTRY_TABLE = "tb_constants";
    private static final String CUSTOM_APP = "TB_MyApplicationSelector";
    private static final String LANG_FLAG="lang_flag";
    /**
     * Size in bytes of the copy buffer openDatabase uses when writing the raw resource to disk.
     */
    private final int BUFFER_SIZE = 400000;
    /**
     * Created eagerly; the static methods reach the instance-only openDatabase through this
     * object.
     */
    static private InternationalizationHelper helper = new InternationalizationHelper();
    /**
     * Shared callable whose queryName must be assigned before call() runs, because call() uses it
     * as the lookup key.
     */
    static private StringCallable callable = new StringCallable();

    private InternationalizationHelper() {// 私有化构造函数
    }

    
    public static InternationalizationHelper getInternationalizationHelper(){
    	return helper;
    }
    
    public static SQLiteDatabase getConstantDb(){
    	// Each call opens a new handle, and the caller must close it; the static db field is not
    	// touched here.
    	return helper.openDatabase(DB_PATH + "/" + DB_NAME);
    }
    
    /**
     * A non-null value from the language message provider always overrides the resource text, so
     * cached translations take precedence over the strings bundled in the APK.
     */
    private static String getStringWithCacheLanguage(String code, String result) {
        String langResult = TLanguageMessageProvider.getInstance(MyApplication.getContext()).getSystemLanguageValueWithKey(code);
        if (langResult != null) return langResult;
        return result;
    }

    /**
     * Looks up a string resource by its name; when no resource has that name, it falls back to the
     * provider value or to the key itself.
     */
    public static String getString(String key) {
        String stringStringID = "";

        Context ctx = MyApplication.getContext();
        try {
            // The persisted locale is re-applied on every call, so the resource lookup below
            // follows the language the user chose rather than the system default.
            String locale = LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage());
            LocaleHelper.setLocale(ctx, locale);
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws, which
            // sends control to the catch branch below.
            int stringID = ctx.getResources().getIdentifier(key, "string", ctx.getPackageName());
            stringStringID = getStringWithCacheLanguage(key, ctx.getResources().getString(stringID));
            if (TextUtils.isEmpty(stringStringID)) {
                stringStringID = key;
            }
        } catch (Exception e) {
            // Fallback path: the key itself is passed as the default, so an unknown key with no
            // cached translation comes back unchanged, e.g. "X_UNKNOWN" returns "X_UNKNOWN".
            try {
                stringStringID = getStringWithCacheLanguage(key, key);
                if (TextUtils.isEmpty(stringStringID)) {
                    stringStringID = key;
                } else {
                    // On China builds, every "2U" and "2u" in the text is replaced with the
                    // app_name_china resource; this replacement happens only in this fallback
                    // branch, not on the normal resource path.
                    if (BuildConfig.inChina && (stringStringID.contains("2U") || stringStringID.contains("2u"))) {
                        stringStringID = stringStringID.replace("2U", ctx.getResources().getString(R.string.app_name_china));
                        stringStringID = stringStringID.replace("2u", ctx.getResources().getString(R.string.app_name_china));
                    }

                }
            } catch (Exception e1) {
                // If even the fallback throws, the caller gets an empty string rather than the
                // key.
                stringStringID = "";
            }
        }
        return stringStringID;
    }
    
    /**
     * Returns exactly what AppUtil.isInChina() reports.
     */
    public static boolean isShowChinese(){
    	boolean isInChina = AppUtil.isInChina();
    	if(isInChina){
    		
    		return true;
    	}else{
    		return false;
    		
    	}
    }
    /**
     * Same lookup as the by-name overload, but it starts from a resource id and uses the id's
     * entry name as the key for the cached-translation lookup.
     */
    public static String getString(int stringID) {
        String stringStringID = "";
        try {
            Context ctx = MyApplication.getContext();
            String locale = LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage());
            LocaleHelper.setLocale(ctx, locale);
            stringStringID = getStringWithCacheLanguage(ctx.getResources().getResourceEntryName(stringID), ctx.getResources().getString(stringID));
            // Unlike the by-name overload, an empty result here returns "" and does not substitute
            // the key.
            if (TextUtils.isEmpty(stringStringID)) {
                return "";
            }

            // The China-build "2U"/"2u" replacement runs on the normal path in this overload.
            if (BuildConfig.inChina && (stringStringID.contains("2U") || stringStringID.contains("2u"))) {
                stringStringID = stringStringID.replace("2U", ctx.getResources().getString(R.string.app_name_china));
                stringStringID = stringStringID.replace("2u", ctx.getResources().getString(R.string.app_name_china));
            }

        } catch (Exception e) {
            // An invalid id or any other failure yields an empty string.
            stringStringID = "";
        }

        return stringStringID;
    }

    /**
     * Builds the industry tree: it reads every row, drops rows whose id is 64 or lower, and treats
     * rows with parent id 63 as top-level nodes. Returns null only when the database cannot be
     * opened.
     */
    public static List<Industry> queryIndustry() {
        List<Industry> list = new ArrayList<Industry>();
        SQLiteDatabase database = helper.openDatabase(DB_PATH + "/" + DB_NAME);
        // 打开数据库
        if (database != null) {
            // 查询数据库
            Cursor cursor = database.query(INDUSTRY_TABLE, null, null, null, null, null, null, null);

            // Columns are read by position (0 id, 1 parent id, 2 name, 4 English name), so this
            // depends on the physical column order of tb_constants.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);

                // 过滤前几个数据
                if (id <= 64)
                    continue;
                int parend_id = cursor.getInt(1);
                String name = cursor.getString(2);
                String enName = cursor.getString(4);
                Industry ind = new Industry();
                ind.setId(id);
                ind.setParend_id(parend_id);
                ind.setName(name);
                ind.setEnName(enName);
                list.add(ind);

            }

            // Only the top-level nodes are returned; the full list is kept just so filterData can
            // search it for children.
            List<Industry> industryList = new ArrayList<Industry>();

            for (Industry ind : list) {
                if (ind.getParend_id() == 63) {
                    industryList.add(ind);
                }

            }
            // Child lists are filled in before the cursor and database are closed, but filterData
            // works only on the in-memory list, so this order is not required.
            filterData(industryList, list);
            cursor.close();
            database.close();
            TLogUtils.i(TAG, "filterData: " + industryList);
            TLogUtils.i(TAG, "filterData: " + list);
            return (industryList);
        } else {
            return null;
        }

    }

    /**
     * For each node, it scans the whole flat list for rows whose parent id equals that node's id,
     * attaches them as children, then recurses into them. Example: a row with id 70 and parent 63
     * is top level, and a row with id 80 and parent 70 ends up in 70's child list.
     */
    private static void filterData(List<Industry> parend_Same, List<Industry> list) {

        for (Industry ind : parend_Same) {// ind父id 63

            List<Industry> childList = new ArrayList<Industry>();
            for (Industry childInd : list) {// childind子id

                if (childInd.getParend_id() == ind.getId()) {
                    childList.add(childInd);
                }
                TLogUtils.i(TAG, "filterData: 过滤中");
            }




            ind.setChildIndustryList(childList);
            // The recursion stops at nodes that have no children, because the loop above does not
            // run on an empty list.
            filterData(ind.getChildIndustryList(), list);

        }




    }

    /**
     * True when the persisted language is "zh" or "tw"; getCurrentCountry, getPrefixList and
     * StringCallable check the same two codes.
     */
    public static boolean isChina() {
        return LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("zh")
               ||
                LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("tw");
    }

    /**
     * Returns every row of SMS_country as TCountryPrefix objects. Any failure is logged and
     * whatever was collected is returned, so callers get an empty list rather than null.
     */
    public static List<TCountryPrefix> getPrefixList() {

        List<TCountryPrefix> list = null;
        try {
            list = new ArrayList<TCountryPrefix>();
            Cursor cursor = null;
            File file = new File(DB_PATH + "/" + DB_NAME);
            // Only logs whether the copy already exists; openDatabase below creates it when it is
            // missing.
            if (file.exists()) {
                TLogUtils.i(TAG, "getPrefixList: 数据库文件存在");
            } else {
                TLogUtils.i(TAG, "getPrefixList: 数据库文件不存在");
            }
            SQLiteDatabase database = helper.openDatabase(DB_PATH + "/" + DB_NAME);
            // 打开数据库
            if (database != null) {
                // 查询数据库
                String orderBy = "";
                // The sort column depends on the persisted language: "zh" and "tw" sort by the
                // pinyin column, and every other language, including "en", sorts by enName
                // ascending.
                if ((LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("zh")
                        || LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("tw"))) {
                    orderBy = " pinyin asc ";// 中文使用 pinyin
                    // desc为 降序，asc是升序
                } else if ((LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("en"))) {
                    orderBy = " enName asc ";
                } else {
                    orderBy = " enName asc ";
                }
                cursor = database.query(PREFIX_NAME, null, null, null, null, null, orderBy, null);

                while (cursor.moveToNext()) {
                    TCountryPrefix con = new TCountryPrefix();
                    String country = cursor.getString(cursor.getColumnIndex("country"));// 数据库中的 country
                    String enName = cursor.getString(cursor.getColumnIndex("enName"));
                    int prefix = cursor.getInt(cursor.getColumnIndex("prefix"));
                    String countryTw = cursor.getString(cursor.getColumnIndex("countryTw"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
                    String esperanto = cursor.getString(cursor.getColumnIndex("esperanto"));

                    con.setCountry(country);
                    con.setEnName(enName);
                    con.setPrefix(prefix);
                    con.setCountryTw(countryTw);
                    con.setCountryCode(countryCode);
                    con.setEsperanto(esperanto);
                    list.add(con);

                }
                cursor.close();
                database.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogUtils.i(TAG, "getPrefixList: " + ex.toString());
        }
        return list;
    }

    /**
     * The substring match covers the prefix, esperanto and country columns, and an unopenable
     * database yields an empty list.
     */
    public static List<TCountryPrefix> getSearchPrefix(String search) {
        List<TCountryPrefix> list = new ArrayList<TCountryPrefix>();

        // The handle is stored in the shared db field because queryPrefixInDB reads it from there,
        // and queryPrefixInDB also closes it.
        db = helper.openDatabase(DB_PATH + "/" + DB_NAME);
        // 打开数据库
        if (db != null) {
            // 查询数据库
            queryPrefixInDB(list, search, " prefix like ? or esperanto like ? or country like ?");
        }
        return list;
    }

    /**
     * @param list
     * @param search
     * @param selectKey
     *            查询条件
     */
    private static void queryPrefixInDB(List<TCountryPrefix> list, String search, String selectKey) {
        // Wraps the term for LIKE, and the same pattern is bound to all three placeholders.
        // Example: search "86" becomes "%86%", which matches prefixes 86 and 886. A null search
        // becomes "%null%" through string concatenation.
        search = "%" + search + "%";// 添加通配符
        String[] select = new String[] { search, search, search };
        Cursor cursor;
        // Runs against the static db, so getSearchPrefix must assign it first.
        cursor = db.query(PREFIX_NAME, null, selectKey, select, null, null, null, null);

        while (cursor.moveToNext()) {
            TCountryPrefix con = new TCountryPrefix();
            String country = cursor.getString(cursor.getColumnIndex("country"));// 数据库中的
            // country
            String enName = cursor.getString(cursor.getColumnIndex("enName"));
            int prefix = cursor.getInt(cursor.getColumnIndex("prefix"));
            String countryTw = cursor.getString(cursor.getColumnIndex("countryTw"));
            String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
            String esperanto = cursor.getString(cursor.getColumnIndex("esperanto"));
            con.setCountry(country);
            con.setEnName(enName);
            con.setPrefix(prefix);
            con.setCountryTw(countryTw);
            con.setCountryCode(countryCode);
            con.setEsperanto(esperanto);
            list.add(con);

        }
        cursor.close();
        db.close();

    }

    /**
     * 通过countryCode 来查询对应的国家
     * 
     * @param countryCode
     * @return
     */
    public static List<TCountryPrefix> getCountry(String countryCode) {
        // Exact match on countryCode, so zero or more rows may come back. The esperanto column is
        // not copied into the results here, unlike in getPrefixList and getSearchPrefix.
        List<TCountryPrefix> list = null;
        try {

            list = new ArrayList<TCountryPrefix>();
            Cursor cursor = null;
            db = helper.openDatabase(DB_PATH + "/" + DB_NAME);
            // 打开数据库
            if (db != null) {
                // 查询数据库
                cursor = db.query(PREFIX_NAME, null, "countryCode = ?", new String[] { countryCode }, null, null, null,
                        null);

                while (cursor.moveToNext()) {
                    TCountryPrefix con = new TCountryPrefix();
                    String country = cursor.getString(cursor.getColumnIndex("country"));// 数据库中的
                    // country
                    String enName = cursor.getString(cursor.getColumnIndex("enName"));
                    int prefix = cursor.getInt(cursor.getColumnIndex("prefix"));
                    String countryTw = cursor.getString(cursor.getColumnIndex("countryTw"));
                    String countryCode2 = cursor.getString(cursor.getColumnIndex("countryCode"));
                    con.setCountry(country);
                    con.setEnName(enName);
                    con.setPrefix(prefix);
                    con.setCountryTw(countryTw);
                    con.setCountryCode(countryCode2);
                    list.add(con);

                }
                cursor.close();
                db.close();
            }
            // Logs only the number of matches; exceptions are caught below and the partial list is
            // returned.
            TLogUtils.i("", "" + list.size());
        } catch (Exception ex) {
            ex.printStackTrace();
            TLogUtils.i(TAG, "getCountry: " + ex.toString());
        }
        return list;
    }

    /**
     * Exact match on the prefix column with the argument bound as text, and it returns an empty
     * list when nothing matches or on error.
     */
    public static List<TCountryPrefix> getPrefix(String prefix) {
        List<TCountryPrefix> list = null;
        try{
            list = new ArrayList<TCountryPrefix>();
            Cursor cursor = null;
            db = helper.openDatabase(DB_PATH + "/" + DB_NAME);
            // 打开数据库
            if (db != null) {
                // 查询数据库
                String[] query = new String[]{prefix};
                TLogUtils.i(TAG, PREFIX_NAME);
                TLogUtils.i(TAG, "prefix = ?");
                // Logs the array object itself, not its contents.
                TLogUtils.i(TAG, query.toString());
                cursor = db.query(PREFIX_NAME, null, "prefix = ?", new String[]{prefix}, null, null, null, null);
                while (cursor.moveToNext()) {
                    TCountryPrefix con = new TCountryPrefix();
                    String country = cursor.getString(cursor.getColumnIndex("country"));// 数据库中的
                    // country
                    String enName = cursor.getString(cursor.getColumnIndex("enName"));
                    int prefixNum = cursor.getInt(cursor.getColumnIndex("prefix"));
                    String countryTw = cursor.getString(cursor.getColumnIndex("countryTw"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
                    con.setCountry(country);
                    con.setEnName(enName);
                    con.setPrefix(prefixNum);
                    con.setCountryTw(countryTw);
                    con.setCountryCode(countryCode);
                    list.add(con);

                }
                cursor.close();
                db.close();
            }
        }catch (Exception p){
            p.printStackTrace();
            TLogUtils.i(TAG, "getPrefix: " + p.toString());
        }

        return list;
    }

    /**
     * Copy-on-first-use: when the file is missing, the bundled R.raw.constant is streamed into
     * "<path>.tmp" and then renamed into place. A failed or interrupted copy therefore never
     * leaves a partial file at the real path, so the next call tries the copy again.
     */
    private SQLiteDatabase openDatabase(String dbfile) {

        try {
            if (!(new File(dbfile).exists())) {
                // 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
                InputStream is = MyApplication.getContext().getResources().openRawResource(R.raw.constant); // 欲导入的数据库
                File tmp = new File(dbfile + ".tmp");
                FileOutputStream fos = new FileOutputStream(tmp);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
                // A failed rename is turned into an IOException, so the method logs it and returns
                // null instead of opening an empty database at that path.
                if (!tmp.renameTo(new File(dbfile))) {
                    throw new IOException("rename failed");
                }
            }
            // Opened read-write on every call, so each caller owns the returned handle and must
            // close it.
            return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        } catch (FileNotFoundException e) {
            TLogUtils.i("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            TLogUtils.i("Database", "IO exception");
            e.printStackTrace();
        }
        // Reached after any IOException, including FileNotFoundException. SQLite errors from
        // openOrCreateDatabase are runtime exceptions and are not caught here.
        return null;
    }

    /**
     * Maps the persisted language to a dialing prefix: "zh" gives 86, "tw" gives 886, and every
     * other language, including "en", gives 61.
     */
    public static int getCurrentCountry() {
        /**
         * 中文 ： 86 繁体中文： 886
         */
        if (LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("zh")) {
            return 86;
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("tw")) {
            return 886;
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("en")) {
            return 61;
        }
        return 61;

    }

    /**
     * Returns nothing; it resolves a language and applies it through LocaleHelper.onAttach.
     * Simplified Chinese becomes traditional when the device country is TW or HK, a supported code
     * is kept as is, and anything else falls back to English.
     */
    public static void getCurrentSysLanguage() {
        /**
         * 是否是简体中文
         */
        if (LocaleHelper.getCurLanguage().equals(TSysLanguage.simple_chinese)) {
            // Uses the JVM default locale's country, not the persisted setting. Example:
            // simplified Chinese with country "HK" switches to traditional_chinese.
            String country = Locale.getDefault().getCountry();
            if (!(country.equals("TW") || country.equals("HK"))) {
                LocaleHelper.onAttach(MyApplication.getContext(), TSysLanguage.simple_chinese.getLang());
            } else {
                LocaleHelper.onAttach(MyApplication.getContext(), TSysLanguage.traditional_chinese.getLang());
            }
        } else if (TLanguageMessageProvider.getInstance(MyApplication.getContext()).matchSupportLanguageCode(LocaleHelper.getCurLanguage())) {
            LocaleHelper.onAttach(MyApplication.getContext(), LocaleHelper.getCurLanguage());
        } else {
            LocaleHelper.onAttach(MyApplication.getContext(), TSysLanguage.english.getLang());
        }
    }

    /**
     * Parses the prefix string and maps it to a language-region tag. Unparseable input keeps the
     * value -1, which hits the default branch, so "abc" and any unlisted prefix both return
     * "en-US". Example: "852" returns "zh-HK".
     */
    public static String quHaoZhuan(String quhaoString) {
        int quhaoInt = -1;
        try {
            quhaoInt = Integer.parseInt(quhaoString);
        } catch (Exception e) {

        }
        switch (quhaoInt) {
            case 86:
                return "zh-CN";

            case 852:
                return "zh-HK";

            case 81:
                return "ja-JP";

            case 886:
                return "zh-TW";

            case 49:
                return "de-DE";

            case 33:
                return "fr-FR";

            case 82:
                return "ko-KR";

            case 34:
                return "es-ES";

            case 30:
                return "el-GR";

            case 31:
                return "nl-NL";

            case 39:
                return "it-IT";

            case 48:
                return "pl-PL";

            case 420:
                return "cs-CZ";

            case 46:
                return "sv-SE";

            case 45:
                return "da-DK";

            case 358:
                return "fi-FI";

            case 36:
                return "hu-HU";

            case 40:
                return "ro-RO";

            case 351:
                return "pt-PT";

            case 359:
                return "bg-BG";

            case 84:
                return "vi-VN";

            case 372:
                return "et-EE";

            case 90:
                return "tr-TR";

            case 386:
                return "sl-SI";

            default:
                break;
        }
        return "en-US";
    }

    /**
     * Converts a speech code to a text code, then returns the lang of the first local language
     * whose type is a substring of that text code. Empty input gives null and no match gives "",
     * so list order decides which entry wins when several match.
     */
    public static String yuzhong2Language(String type) {
        String tempStr = null;
        if(TextUtils.isEmpty(type)){
            return null;
        }
        tempStr = yuZhong2L(type);

        // The containment test runs in one direction only: the text code must contain the entry's
        // type, not the other way round.
        List<Language> list = AppUtil.getLocalLanguage();

        for (int i = 0; i < list.size(); i++) {

            Language l = list.get(i);
            String language = l.getType();
            if (tempStr.contains(language)) {
                return l.getLang();
            }
        }
        return "";
    }

    /**
     * Converts a speech code to a text code through the translator provider; an empty match falls
     * back to the Mandarin text code, so the result is never empty.
     */
    public static String yuZhong2L(String type) {
        String tempStr = TranslatorProvider.getInstance(MyApplication.getContext()).matchSpeechCodeToTextCodeString(type);
        if(StringUtil.isEmpty(tempStr)){
            tempStr = TMicrosoftLanguageCode.ChineseMandarin.getTextCode();
        }
        return tempStr;
    }

    /**
     * Converts a text code to a speech code. Empty input returns "", while an input that matches
     * nothing falls back to the Mandarin speech code.
     */
    public static String yuZhong(String type) {
        if(TextUtils.isEmpty(type)){
            return "";
        }
        String tempStr = TranslatorProvider.getInstance(MyApplication.getContext()).matchTextCodeToSpeechCodeString(type);
        if(StringUtil.isEmpty(tempStr)){
            tempStr = TMicrosoftLanguageCode.ChineseMandarin.getSpeechCode();
        }
        Log.d(TAG,"yuZhong: type = " + type + " tempStr = " + tempStr);
        return tempStr;
    }

    /**
     * Normalises a text code; unlike yuZhong, empty input also ends in the Mandarin fallback,
     * because the lookup is skipped and tempStr stays null.
     */
    public static String yuZhongTextCode(String type) {
        String tempStr = null;
        if (!TextUtils.isEmpty(type)) {
            tempStr = TranslatorProvider.getInstance(MyApplication.getContext()).matchTextCodeToTextCodeString(type);
        }
        if(StringUtil.isEmpty(tempStr)){
            tempStr = TMicrosoftLanguageCode.ChineseMandarin.getTextCode();
        }
        TLogUtils.d(TAG,"yuZhongTextCode: type = " + type + " tempStr = " + tempStr);
        return tempStr;
    }
    /**
     * Looks up one row of the lang table by its ios column and returns the text for the persisted
     * language.
     */
    static class StringCallable implements Callable {
        String queryName;

        @Override
        public Object call() throws Exception {
            // Returns null when the database cannot be opened and "" when no row matches; only the
            // first matching row is read.
            SQLiteDatabase database = helper.openDatabase(DB_PATH + "/" + DB_NAME);
            if (database != null) {
                Cursor cursor = database.query("lang", new String[] { "zh", "en", "big5" }, "ios=?",
                        new String[] { queryName }, null, null, null, null);
                String resultString = "";
                if (cursor.moveToNext()) {
                    // "zh" reads the zh column, "tw" reads big5, and every other language, "en"
                    // included, reads en.
                    if (LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("zh")) {
                        resultString = cursor.getString(cursor.getColumnIndex("zh"));
                    } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("tw")) {
                        resultString = cursor.getString(cursor.getColumnIndex("big5"));
                    } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()).equals("en")) {
                        resultString = cursor.getString(cursor.getColumnIndex("en"));
                    } else {
                        resultString = cursor.getString(cursor.getColumnIndex("en"));
                    }
                }
                cursor.close();
                database.close();

                return resultString;
            } else {
                return null;
            }

        }
    }

    // sql增删改查

    public static void addAllApp(){
        // Inserts the default app entries from getAppSource for the logged-in user. It does not
        // check for existing rows, so loadApp calls it only when the user has none.
        SQLiteDatabase database = helper.openDatabase(DB_PATH + "/" + DB_NAME);
        db = database;
        if(db == null){
            return ;
        }
        List<AppSelectBean> allAppList = getAppSource();
        try{

            for(AppSelectBean app : allAppList){
                ContentValues insertVaule = new ContentValues();
                insertVaule.put("name", app.getName());
                insertVaule.put("imageURL", app.getImageURL());
                insertVaule.put("ifSelected", app.isIfSelected());
                insertVaule.put("owner", app.getOwner());
                // The return value of insert is not checked, so a rejected row is skipped
                // silently.
                db.insert(CUSTOM_APP,null,insertVaule);
                TLogUtils.i(TAG, "addAllApp: ");
            }
            // Reached only if every insert completed without throwing; after an exception the
            // handle in db stays open.
            db.close();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns the logged-in user's entries, or null when the database cannot be opened. The handle
     * is left open in db, where updateCustomApp can later use it.
     */
    public static List<AppSelectBean> queryAllApp(){
        String uid = TCached.getInstance().getLoginUserId();
        List<AppSelectBean> resultList = new ArrayList<>();
        SQLiteDatabase database = helper.openDatabase(DB_PATH + "/" + DB_NAME);
        db = database;
        if(db == null){
            return null;
        }
        try{
            Cursor cursor = db.query(CUSTOM_APP, null, "owner = ?", new String[]{uid},null, null, null, null);
            while (cursor.moveToNext()){

                Integer id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String imageURL = cursor.getString(cursor.getColumnIndex("imageURL"));
                // ifSelected is stored as an integer, and only the value 1 counts as selected.
                boolean ifSelected = cursor.getInt(cursor.getColumnIndex("ifSelected")) == 1;
                String owner = cursor.getString(cursor.getColumnIndex("owner"));

                AppSelectBean app = new AppSelectBean(name,imageURL,ifSelected,owner);
                 // The "url_mall" entry is added only while TCached allows the mall; it is skipped
                 // otherwise but stays in the table, so it reappears once the flag is on.
                 if(app.getImageURL().equals("url_mall")){
                     // 商城仅在允许显示时加入
                     if (TCached.getInstance().isShowMall()){
                         resultList.add(app);
                     }
                     continue;
                }
                resultList.add(app);

            }
            cursor.close();
         }catch (Exception e){
            e.printStackTrace();
        }

        return resultList;
    }

    /**
     * Seeds the table when the user has no rows. Example: a new user gets an empty list, so the
     * open handle is closed, nine defaults are inserted, and the query runs again.
     */
    public static List<AppSelectBean> loadApp() {
        List<AppSelectBean> resultList = queryAllApp();
        if (resultList == null || resultList.size() == 0) {
            // Closes the handle queryAllApp left in db before addAllApp opens a fresh one.
            if (db != null) {
                db.close();
            }
            addAllApp();
            resultList = queryAllApp();
        }
        return resultList;
    }

    /**
     * Returns only the rows marked selected, each with its owner set to the current user id; it
     * closes the handle before returning.
     */
    public static List<AppSelectBean> queryMyApp(){
        String uid = TCached.getInstance().getLoginUserId();
        List<AppSelectBean> resultList = new ArrayList<>();
        SQLiteDatabase database = helper.openDatabase(DB_PATH + "/" + DB_NAME);
        db = database;
        if(db == null){
            return null;
        }
        try{
            Cursor cursor = db.query(CUSTOM_APP, null, "owner = ?", new String[]{uid},null, null, null, null);
            while (cursor.moveToNext()){
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String imageURL = cursor.getString(cursor.getColumnIndex("imageURL"));
                boolean ifSelected = cursor.getInt(cursor.getColumnIndex("ifSelected")) == 1;

                if(ifSelected){
                    AppSelectBean app = new AppSelectBean(name,imageURL,ifSelected,uid);
                    resultList.add(app);
                }
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }



        return resultList;
    }

    /**
     * Writes each entry's selection flag back, matching rows by owner and imageURL, so imageURL
     * serves as the per-user key. It uses whichever handle is in db, so an open handle must
     * already be there, for example from queryAllApp or loadApp.
     */
    public static void updateCustomApp(List<AppSelectBean> list){

        for(AppSelectBean app : list){
            // Stored as "1" or "0", which matches the == 1 test in queryAllApp and queryMyApp.
            String ifSelectedValue = app.isIfSelected()? "1" : "0";
            //更新值
            ContentValues insertVaule = new ContentValues();
            insertVaule.put("ifSelected", ifSelectedValue);
            //更新条件
            String[] arrStrWhere = {TCached.getInstance().getLoginUserId(),app.getImageURL()};
            try{
                // A failure on one entry is caught here, so the remaining entries are still
                // updated.
                db.update(CUSTOM_APP, insertVaule, "owner=? and imageURL = ?", arrStrWhere);
                TLogUtils.i(TAG, "updateCustomApp: ");
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        try{
            // Closes the shared handle after all updates, so a later caller must open a new one.
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds nine default entries in a fixed order, all unselected and owned by the current user.
     * Their imageURL values identify them for updates and for the mall filter.
     */
    private static List<AppSelectBean> getAppSource() {

        String uid = TCached.getInstance().getLoginUserId();
        List<AppSelectBean> allAppList = new ArrayList<>();
        AppSelectBean newBean = new AppSelectBean();
        // The key for the first entry's name depends on BuildConfig.inChina.
        newBean.setName(getString(BuildConfig.inChina ? "FE_A_0000000284" : "A01_04_L014"));
        newBean.setImageURL("url_news");
        newBean.setIfSelected(false);
        newBean.setOwner(uid);
        allAppList.add(newBean);
        AppSelectBean xianShi = new AppSelectBean();
        xianShi.setName(getString("A01_04_L010"));
        xianShi.setImageURL("url_times");
        xianShi.setIfSelected(false);
        xianShi.setOwner(uid);
        allAppList.add(xianShi);
        AppSelectBean mall = new AppSelectBean();
        mall.setName(getString("A01_04_L016"));
        mall.setImageURL("url_mall");
        mall.setIfSelected(false);
        mall.setOwner(uid);
        allAppList.add(mall);
        AppSelectBean recharge = new AppSelectBean();
        // Set directly rather than through getString, so this name does not follow the user's
        // language.
        recharge.setName("A2U");
        recharge.setImageURL("url_recharge");
        recharge.setIfSelected(false);
        recharge.setOwner(uid);
        allAppList.add(recharge);
        AppSelectBean translator = new AppSelectBean();
        translator.setName(getString("A03_04_L080"));
        translator.setImageURL("url_translator");
        translator.setIfSelected(false);
        translator.setOwner(uid);
        allAppList.add(translator);
        AppSelectBean tlive = new AppSelectBean();
        tlive.setName(getString("A05_01_L008"));
        tlive.setImageURL("url_live");
        tlive.setIfSelected(false);
        tlive.setOwner(uid);
        allAppList.add(tlive);
        AppSelectBean collection = new AppSelectBean();
        collection.setName(getString("A02_05_L007"));
        collection.setImageURL("url_collection");
        collection.setIfSelected(false);
        collection.setOwner(uid);
        allAppList.add(collection);
        AppSelectBean wallet = new AppSelectBean();
        wallet.setName(getString("A04_01_L002"));
        wallet.setImageURL("url_money");
        wallet.setIfSelected(false);
        wallet.setOwner(uid);
        allAppList.add(wallet);
        AppSelectBean cardexchange = new AppSelectBean();
        cardexchange.setName(getString("A03_02_L017"));
        cardexchange.setImageURL("url_card_exchange");
        cardexchange.setIfSelected(false);
        cardexchange.setOwner(uid);
        allAppList.add(cardexchange);
        return allAppList;
    }
}
