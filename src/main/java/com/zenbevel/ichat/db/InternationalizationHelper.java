/*
 * Copies a bundled SQLite file (raw resource constant) into the app's data directory on first use
 * and reads lookup data from it: an industry tree, language lists with flags, country prefix rows
 * and localized text from a lang table. It also keeps a per-user table of selectable app entries.
 * Query methods build the path DB_PATH/DB_NAME and call the private openDatabase, which does the
 * first-time copy; most of them close the database when done. Several methods store the open
 * handle in the static db field, and queryPrefixInDB and updateCustomApp use that field, so they
 * depend on an earlier open. Other static methods reload the persisted locale before string
 * lookups and convert between language tags, short language codes and numeric codes.
 */
package com.zenbevel.ichat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Industry;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.util.LocaleHelper;
import com.garlafen.bean.AppSelectBean;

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
    /**
     * File name of the copied database; it is joined to DB_PATH with "/" everywhere it is opened.
     */
    public static final String DB_NAME = "constant.db";
    /**
     * Evaluated when the class is loaded, so MyApplication.getInstance() must already return the
     * running application before any member of this class is touched.
     */
    public static final String PACKAGE_NAME = MyApplication.getInstance().getPackageName();
    /**
     * With the usual Android data directory "/data", this yields "/data/data/<package>", the app's
     * private directory where the database copy lives.
     */
    public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;
    /**
     * Table holding one row per country, with the columns country, enName, prefix, countryTw,
     * countryCode and esperanto read by the prefix queries.
     */
    private static final String PREFIX_NAME = "SMS_country";
    /**
     * Industry table read by position in queryIndustry: column 0 is the id, 1 the parent id, 2 the
     * name and 4 the English name.
     */
    private static final String INDUSTRY_TABLE = "tb_constants";
    /**
     * Language table queried by getLangList and getFlagList; its zh column holds Chinese language
     * names, which the queries filter on.
     */
    private static final String LANG_FLAG = "lang_flag";
    /**
     * Chunk size in bytes used when copying the raw resource to disk in openDatabase.
     */
    private final int BUFFER_SIZE = 400000;
    private static final String TAG = InternationalizationHelper.class.getSimpleName() + "+++++";
    /**
     * Eagerly created singleton; the static methods reach openDatabase through it because that
     * method is an instance method.
     */
    private static InternationalizationHelper helper = new InternationalizationHelper();
    /**
     * Shared handle reassigned by getSearchPrefix, getCountry, getPrefix, addAllApp, queryAllApp
     * and queryMyApp; queryPrefixInDB and updateCustomApp read it without opening it themselves.
     */
    private static SQLiteDatabase db;
    /**
     * Single shared instance, so its queryName field is shared state; a caller must set queryName
     * before call(), and two users of this instance would overwrite each other's query.
     */
    private static StringCallable callable = new StringCallable();
    /**
     * Per-user table of app entries, with the columns id, name, imageURL, ifSelected and owner;
     * rows are matched by owner and imageURL.
     */
    private static final String CUSTOM_APP = "TB_MyApplicationSelector";

    private InternationalizationHelper() {
    }

    ;

    /**
     * Returns the eagerly built singleton; the constructor is private, so this is the only
     * instance.
     */
    public static InternationalizationHelper getInternationalizationHelper() {
        return helper;
    }

    /**
     * Opens the database and returns the handle to the caller, who must close it. The first call
     * also triggers the copy from the raw resource. Returns null if openDatabase hit an IO error.
     */
    public static SQLiteDatabase getConstantDb() {
        String DbPath = DB_PATH + "/" + DB_NAME;
        return helper.openDatabase(DbPath);
    }

    /**
     * 使用ios的key值查询语言
     *
     * @param ios
     * @return
     */
    public static String getString(String ios) {
        // The resource name is resolved at runtime with getIdentifier. An unknown name gives id 0,
        // getString(0) then throws Resources.NotFoundException, and the catch returns "".
        try {
            Context context = MyApplication.getContext();
            // Re-applies the persisted language before each lookup so the string comes from the
            // currently chosen locale; the system language is the fallback when nothing is
            // persisted.
            LocaleHelper.setLocale(context, LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()));
            int id = context.getResources().getIdentifier(ios, "string", context.getPackageName());
            String lang = context.getResources().getString(id);
            if (TextUtils.isEmpty(lang)) {
                return "";
            } else {
                // Outside test mode, for a device in China with Chinese UI, both "2U" and "2u" are
                // replaced by the app_name_china resource. For example, "Welcome to 2U" becomes
                // the same sentence with that resource text in place of 2U.
                if (!AppUtil.getIsTest() && AppUtil.isInChina() && AppUtil.isZhLanguage() && (lang.contains("2U") || lang.contains("2u"))) {
                    lang = lang.replace("2U", context.getResources().getString(R.string.app_name_china)).replace("2u", context.getResources().getString(R.string.app_name_china));
                } else if (!AppUtil.getIsTest() && AppUtil.isInChina() && AppUtil.isZhLanguage()) {
                    if (lang.contains(context.getResources().getString(R.string.app_name_china))) {
                    }
                }
                return lang;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same flow as getString(String), but takes the resource id directly and its "2U" replacement
     * does not check AppUtil.getIsTest(). Any exception, such as an unknown id, yields "".
     */
    public static String getString(int res_id) {
        try {
            Context context = MyApplication.getContext();
            LocaleHelper.setLocale(context, LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()));
            String lang = context.getResources().getString(res_id);

            if (TextUtils.isEmpty(lang)) {
                return "";
            } else {
                if (AppUtil.isInChina() && AppUtil.isZhLanguage() && (lang.contains("2U") || lang.contains("2u"))) {
                    lang = lang.replace("2U", context.getResources().getString(R.string.app_name_china)).replace("2u", context.getResources().getString(R.string.app_name_china));
                } else if (AppUtil.isInChina() && AppUtil.isZhLanguage()) {
                    if (lang.contains(context.getResources().getString(R.string.app_name_china))) {
                    }
                }
                return lang;
            }
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 查询所有的行业
     */
    public static List<Industry> queryIndustry() {
        // Builds a flat list of all rows, then links them into a tree whose roots are the rows
        // with parent id 63. Returns null only when the database cannot be opened.
        List<Industry> industries = new ArrayList();
        String DbPath = DB_PATH + "/" + DB_NAME;
        SQLiteDatabase db = helper.openDatabase(DbPath);
        if (db != null) {
            Cursor cursor = db.query(INDUSTRY_TABLE, null, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                // Rows with id 64 or below are skipped, so they never appear in the tree, even as
                // parents.
                if (id <= 64) {
                    continue;
                }
                int parent_id = cursor.getInt(1);
                String name = cursor.getString(2);
                // Column 3 is not read; the English name comes from column 4.
                String englishName = cursor.getString(4);

                Industry ind = new Industry();
                ind.setId(id);
                ind.setParend_id(parent_id);
                ind.setName(name);
                ind.setEnName(englishName);
                industries.add(ind);
            }

            // Roots are chosen by parent id 63. A row whose parent is neither 63 nor a row in the
            // tree is never reached and is dropped. For example, rows (70, parent 63) and (80,
            // parent 70) give root 70 with child 80.
            List<Industry> industryList = new ArrayList<>();
            for (Industry ind : industries) {
                if (ind.getParend_id() == 63) {
                    industryList.add(ind);
                }
            }
            // filterData fills every root's children recursively. The cursor and database are
            // closed only after this, but since all rows are already in memory, the order does not
            // matter here.
            filterData(industryList, industries);
            cursor.close();
            db.close();
            Log.e(TAG, "filterData: " + industryList);
            Log.e(TAG, "filterData: " + industries);
            return industryList;
        }
        return null;
    }

    /**
     * For each node, scans the whole source list for rows whose parent id equals the node's id,
     * attaches them as children, then recurses into those children. Each level costs a full pass
     * over souceList. The parent links must not form a loop, or the recursion never ends.
     */
    private static void filterData(List<Industry> sortList, List<Industry> souceList) {
        for (Industry ind : sortList) {
            List<Industry> newList = new ArrayList<>();
            int id = ind.getId();
            //过滤行业，把所有类型下的行业分好，减少遍历次数
            for (Industry i : souceList) {
                if (i.getParend_id() == id) {
                    newList.add(i);
                }
                Log.e(TAG, "filterData: 过滤中");
            }
            ind.setChildIndustryList(newList);
            filterData(ind.getChildIndustryList(), souceList);
        }
    }

    /**
     * 查询语言标识
     */
    public static List<LangBean> getLangList() {
        // Returns an empty list, not null, when the database cannot be opened.
        List<LangBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.openDatabase(DB_PATH + "/" + DB_NAME);
        if (db != null) {
            // For "zh" and "tw" rows are sorted by the pinyin column, descending; for every other
            // persisted language they are sorted by the en column, ascending.
            String order_ = " pinyin desc ";
            if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
                order_ = " pinyin desc ";
            } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
                order_ = " pinyin desc ";
            } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")) {
                order_ = " en asc ";
            } else {
                order_ = " en asc ";
            }
            // Only rows whose zh column equals one of these Chinese language names are returned;
            // the query binds one argument per placeholder.
            Cursor cursor = db.query(LANG_FLAG, null, "zh in (?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{"中文", "土耳其", "瑞典语", "西班牙语", "葡萄牙语", "韩语", "日语", "意大利语", "德语", "法语", "英语", "荷兰语"}, null, null, order_, null);
            while (cursor.moveToNext()) {
                LangBean langBean = new LangBean();

                String type = cursor.getString(cursor.getColumnIndex("type"));
                String zh = cursor.getString(cursor.getColumnIndex("zh"));
                String en = cursor.getString(cursor.getColumnIndex("en"));
                String big5 = cursor.getString(cursor.getColumnIndex("big5"));
                // The label shown is taken from the column that matches the persisted language: zh
                // for "zh", big5 for "tw" and en for everything else.
                if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
                    langBean.setLang(zh);
                } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
                    langBean.setLang(big5);
                } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")) {
                    langBean.setLang(en);
                } else {
                    langBean.setLang(en);
                }
                langBean.setType(type);
                list.add(langBean);
            }
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 查询语言标识
     */
    public static List<LangBean> getFlagList() {
        // Like getLangList, but also reads the flag column and appends fixed entries after the
        // database rows, so the result is not empty even when the database cannot be opened.
        List<LangBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.openDatabase(DB_PATH + "/" + DB_NAME);
        if (db != null) {
            String order_ = " pinyin desc ";
            if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
                order_ = " pinyin desc ";
            } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
                order_ = " pinyin desc ";
            } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")) {
                order_ = " en asc ";
            } else {
                order_ = " en asc ";
            }
            // Filters on the zh column against a fixed set of Chinese language names, with the
            // same ordering rule as getLangList.
            Cursor cursor = db.query(LANG_FLAG, null, "zh in (?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{"中文", "韩语", "法语", "日语", "阿拉伯语", "泰语", "希腊语", "瑞典语", "意大利语", "德语", "英语", "荷兰语"}, null, null, order_, null);
            while (cursor.moveToNext()) {
                LangBean langBean = new LangBean();

                String type = cursor.getString(cursor.getColumnIndex("type"));
                String zh = cursor.getString(cursor.getColumnIndex("zh"));
                String en = cursor.getString(cursor.getColumnIndex("en"));
                String big5 = cursor.getString(cursor.getColumnIndex("big5"));
                String flag = cursor.getString(cursor.getColumnIndex("flag"));
                if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
                    langBean.setLang(zh);
                } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
                    langBean.setLang(big5);
                } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")) {
                    langBean.setLang(en);
                } else {
                    langBean.setLang(en);
                }
                langBean.setType(type);
                langBean.setFlag(flag);
                list.add(langBean);
            }
            cursor.close();
            db.close();
        }

        // The appended entries take their labels from string resources through getString(String),
        // so an unknown key gives an empty label instead of an exception. They come after the
        // database rows, and yuzhong2Language returns the first match, so a database row with the
        // same type wins.
        LangBean langBean = new LangBean();
        langBean.setType("tr");
        langBean.setFlag("flag_tr_90");
        langBean.setLang(getString("A04_03_169"));
        list.add(langBean);

        LangBean langBean2 = new LangBean();
        langBean2.setType("ru");
        langBean2.setFlag("flag_ru_7");
        langBean2.setLang(getString("A04_03_1103"));
        list.add(langBean2);

        LangBean langBean3 = new LangBean();
        langBean3.setType("ms");
        langBean3.setFlag("flag_my_60");
        langBean3.setLang(getString("A04_03_1104"));
        list.add(langBean3);

        // The "hi", "pa" and "ur" entries all reuse the flag_in_91 drawable name.
        LangBean langBean4 = new LangBean();
        langBean4.setType("hi");
        langBean4.setFlag("flag_in_91");
        langBean4.setLang(getString("A04_03_1105"));
        list.add(langBean4);
        LangBean langBean5 = new LangBean();
        langBean5.setType("bn");
        langBean5.setFlag("flag_bd_347");
        langBean5.setLang(getString("A04_03_1106"));
        list.add(langBean5);
        LangBean langBean6 = new LangBean();
        langBean6.setType("pt");
        langBean6.setFlag("flag_pt_351");
        langBean6.setLang(getString("A04_03_1107"));
        list.add(langBean6);
        LangBean langBean7 = new LangBean();
        langBean7.setType("es");
        langBean7.setFlag("flag_es_34");
        langBean7.setLang(getString("A04_03_198"));
        list.add(langBean7);
        LangBean langBean8 = new LangBean();
        langBean8.setType("km");
        langBean8.setFlag("flag_kh_855");
        langBean8.setLang(getString("A04_03_1108"));
        list.add(langBean8);

        LangBean langBean9 = new LangBean();
        langBean9.setType("vi");
        langBean9.setFlag("flag_vn_84");
        langBean9.setLang(getString("A04_03_1110"));
        list.add(langBean9);

        LangBean langBean10 = new LangBean();
        // The "tw" entry has type "tw", which is the value LocaleHelper persists for traditional
        // Chinese in getCurrentSysLanguage.
        langBean10.setType("tw");
        langBean10.setFlag("flag_1");
        langBean10.setLang(getString("A04_03_1109"));
        list.add(langBean10);

        LangBean langBean11 = new LangBean();
        langBean11.setType("pa");
        langBean11.setFlag("flag_in_91");
        langBean11.setLang(getString("A04_03_1117"));
        list.add(langBean11);

        LangBean langBean12 = new LangBean();
        langBean12.setType("ur");
        langBean12.setFlag("flag_in_91");
        langBean12.setLang(getString("A04_03_1118"));
        list.add(langBean12);

        return list;
    }

    /**
     * True only when the persisted language is "zh" or "tw"; the system language is used as the
     * fallback when none is persisted.
     */
    public static boolean isChina() {
        return LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh") || LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw");
    }

    /**
     * Returns all country rows, sorted by pinyin for "zh" and "tw" and by enName otherwise. The
     * list is created before anything can fail, so errors leave it empty or partly filled but
     * never null.
     */
    public static List<Prefix> getPrefixList() {
        List<Prefix> list = null;
        try {
            list = new ArrayList<>();

            String DbPath = DB_PATH + "/" + DB_NAME;
            File f = new File(DbPath);
            // The existence check only logs. openDatabase performs the copy itself when the file
            // is missing.
            if (f.exists()) {
                Log.e(TAG, "getPrefixList: 数据库文件存在");
            } else {
                Log.e(TAG, "getPrefixList: 数据库文件不存在");
            }
            SQLiteDatabase db = helper.openDatabase(DB_PATH + "/" + DB_NAME);
            if (db != null) {
                String order_ = " pinyin asc ";
                if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
                    order_ = " pinyin asc ";
                } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
                    order_ = " pinyin asc ";
                } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")) {
                    order_ = " enName asc ";
                } else {
                    order_ = " enName asc ";
                }
                Cursor cursor = db.query(PREFIX_NAME, null, null, null, null, null, order_, null);
                while (cursor.moveToNext()) {
                    Prefix prefix = new Prefix();

                    String country = cursor.getString(cursor.getColumnIndex("country"));
                    String enName = cursor.getString(cursor.getColumnIndex("enName"));
                    int prefix_num = cursor.getInt(cursor.getColumnIndex("prefix"));
                    String countryTw = cursor.getString(cursor.getColumnIndex("countryTw"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
                    String esperanto = cursor.getString(cursor.getColumnIndex("esperanto"));

                    prefix.setCountry(country);
                    prefix.setEnName(enName);
                    prefix.setPrefix(prefix_num);
                    prefix.setCountryTw(countryTw);
                    prefix.setCountryCode(countryCode);
                    prefix.setEsperanto(esperanto);
                    list.add(prefix);
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getPrefixList: " + e.toString());
        }

        return list;
    }

    /**
     * Substring search on the prefix and esperanto columns. For example, "86" matches prefix 86
     * and also 886, because both are wrapped as "%86%". A % or _ in the input acts as a LIKE
     * wildcard.
     */
    public static List<Prefix> getSearchPrefix(String strContent) {
        List<Prefix> list = new ArrayList<>();

        String DbPath = DB_PATH + "/" + DB_NAME;
        // The handle is stored in the static field because queryPrefixInDB reads db rather than
        // taking it as a parameter.
        db = helper.openDatabase(DbPath);
        if (db != null) {
            queryPrefixInDB(list, strContent, " prefix like ? or esperanto like ? ");
        }
        return list;
    }

    /**
     * Uses the static db opened by the caller and closes it at the end. whereCause must contain
     * exactly two placeholders, because the same wrapped string is bound twice.
     */
    private static void queryPrefixInDB(List<Prefix> list, String strContent, String whereCause) {
        strContent = "%" + strContent + "%";
        String[] selectionArgs = {strContent, strContent};
        Cursor cursor = db.query(PREFIX_NAME, null, whereCause, selectionArgs, null, null, null, null);

        while (cursor.moveToNext()) {
            Prefix prefix = new Prefix();

            String country = cursor.getString(cursor.getColumnIndex("country"));
            String enName = cursor.getString(cursor.getColumnIndex("enName"));
            int prefix_num = cursor.getInt(cursor.getColumnIndex("prefix"));
            String countryTw = cursor.getString(cursor.getColumnIndex("countryTw"));
            String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
            String esperanto = cursor.getString(cursor.getColumnIndex("esperanto"));

            prefix.setCountry(country);
            prefix.setEnName(enName);
            prefix.setPrefix(prefix_num);
            prefix.setCountryTw(countryTw);
            prefix.setCountryCode(countryCode);
            prefix.setEsperanto(esperanto);

            list.add(prefix);
        }
        cursor.close();
        db.close();
    }

    /**
     * Exact match on countryCode. Unlike the other prefix queries, the esperanto field is not read
     * here. Returns an empty list when nothing matches or the database cannot be opened.
     */
    public static List<Prefix> getCountry(String countryCode) {
        List<Prefix> list = null;
        try {
            list = new ArrayList<>();
            String DbPath = DB_PATH + "/" + DB_NAME;
            db = helper.openDatabase(DbPath);
            if (db != null) {
                Cursor cursor = db.query(PREFIX_NAME, null, "countryCode = ?", new String[]{countryCode}, null, null, null, null);
                while (cursor.moveToNext()) {
                    Prefix prefix = new Prefix();

                    String country = cursor.getString(cursor.getColumnIndex("country"));
                    String enName = cursor.getString(cursor.getColumnIndex("enName"));
                    int prefix_num = cursor.getInt(cursor.getColumnIndex("prefix"));
                    String countryTw = cursor.getString(cursor.getColumnIndex("countryTw"));
                    String country_code = cursor.getString(cursor.getColumnIndex("countryCode"));

                    prefix.setCountry(country);
                    prefix.setEnName(enName);
                    prefix.setPrefix(prefix_num);
                    prefix.setCountryTw(countryTw);
                    prefix.setCountryCode(country_code);
                    list.add(prefix);
                }
                cursor.close();
                db.close();
            }
            // Logs only the row count, with an empty tag.
            Log.e("", list.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getCountry: " + e.toString());
        }

        return list;
    }

    /**
     * Exact match on the prefix column, with the text argument bound as a string. It does not fill
     * esperanto; errors are logged and leave the list empty or partial.
     */
    public static List<Prefix> getPrefix(String prefix) {
        List<Prefix> list = null;
        try {
            list = new ArrayList<>();

            String DbPath = DB_PATH + "/" + DB_NAME;
            db = helper.openDatabase(DbPath);
            if (db != null) {
                String[] selectionArgs = {prefix};
                Log.e(TAG, PREFIX_NAME);
                Log.e(TAG, "prefix = ?");
                Log.e(TAG, selectionArgs.toString());

                Cursor cursor = db.query(PREFIX_NAME, null, "prefix = ?", selectionArgs, null, null, null, null);
                while (cursor.moveToNext()) {
                    Prefix prefixTmp = new Prefix();

                    String country = cursor.getString(cursor.getColumnIndex("country"));
                    String enName = cursor.getString(cursor.getColumnIndex("enName"));
                    int prefixIntVal = cursor.getInt(cursor.getColumnIndex("prefix"));
                    String countryTw = cursor.getString(cursor.getColumnIndex("countryTw"));
                    String country_code = cursor.getString(cursor.getColumnIndex("countryCode"));

                    prefixTmp.setCountry(country);
                    prefixTmp.setEnName(enName);
                    prefixTmp.setPrefix(prefixIntVal);
                    prefixTmp.setCountryTw(countryTw);
                    prefixTmp.setCountryCode(country_code);
                    list.add(prefixTmp);
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getPrefix: " + e.toString());
        }

        return list;
    }

    /**
     * Copies the raw resource to "<dbfile>.tmp" first and then renames it, so a half-written copy
     * never sits under the real name, where the existence check would accept it on the next call.
     * The copy runs only when the target file is missing. IO errors give null; other exceptions,
     * such as SQLite errors from opening, propagate.
     */
    private SQLiteDatabase openDatabase(String dbfile) {
        try {
            File db = new File(dbfile);
            if (!db.exists()) {
                InputStream is = MyApplication.getContext().getResources().openRawResource(
                        R.raw.constant);
                File tmp = new File(dbfile + ".tmp");
                FileOutputStream fos = new FileOutputStream(tmp);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at end of stream; the loop also stops on 0, which
                // InputStream.read with a non-empty buffer does not return.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
                // If the rename fails, the IOException is caught below and the method returns
                // null; the .tmp file stays behind, and the next call copies again.
                if (!tmp.renameTo(db)) {
                    throw new IOException("rename failed");
                }
            }
            return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns 86 for "zh", 886 for "tw" and 61 for everything else. These are keys of quHaoZhuan,
     * which turns them into "zh-CN", "zh-TW" and, through its default, "en-US".
     */
    public static int getCurrentCountry() {
        if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
            return 86;
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
            return 886;
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")) {
            return 61;
        }
        return 61;
    }


    /**
     * 获取当前系统语言
     */

    public static void getCurrentSysLanguage() {
        // Sets the persisted app language from the system locale. Chinese in TW or HK becomes "tw"
        // and other Chinese becomes "zh". Listed languages are stored as their own code, and
        // anything else falls back to "en".
        if (Locale.getDefault().getLanguage().equals("zh")) {
            if (Locale.getDefault().getCountry().equals("TW") || Locale.getDefault().getCountry().equals("HK")) {
                LocaleHelper.onAttach(MyApplication.getContext(), "tw");
            } else {
                LocaleHelper.onAttach(MyApplication.getContext(), "zh");
            }
        } else if (Locale.getDefault().getLanguage().equals("ar") || Locale.getDefault().getLanguage().equals("tr")
                || Locale.getDefault().getLanguage().equals("fr") || Locale.getDefault().getLanguage().equals("ja")
                || Locale.getDefault().getLanguage().equals("el") || Locale.getDefault().getLanguage().equals("ko")
                || Locale.getDefault().getLanguage().equals("hi") || Locale.getDefault().getLanguage().equals("ms")
                || Locale.getDefault().getLanguage().equals("th") || Locale.getDefault().getLanguage().equals("bn")
                || Locale.getDefault().getLanguage().equals("pt") || Locale.getDefault().getLanguage().equals("ru")
                || Locale.getDefault().getLanguage().equals("vi") || Locale.getDefault().getLanguage().equals("es")
                || Locale.getDefault().getLanguage().equals("km") || Locale.getDefault().getLanguage().equals("tw")
                || Locale.getDefault().getLanguage().equals("pa") || Locale.getDefault().getLanguage().equals("ur")
        ) {
            LocaleHelper.onAttach(MyApplication.getContext(), Locale.getDefault().getLanguage());
        } else {
            LocaleHelper.onAttach(MyApplication.getContext(), "en");
        }
    }

    /**
     * 翻译目标语言转译
     */

    public static String quHaoZhuan(String qu_hao) {
        // Non-numeric input leaves the value at -1 and falls through to the default. For example,
        // "33" gives "fr-FR", while "abc" or "1" gives "en-US".
        int qu_hao_int = -1;
        try {
            qu_hao_int = Integer.parseInt(qu_hao);
        } catch (Exception e) {

        }
        switch (qu_hao_int) {

            case 33:  //法语
                return "fr-FR";
            case 86:  //中文
                return "zh-CN";
            case 34:  //西班牙语
                return "es-ES";
            case 351: //葡萄牙语
                return "pt-PT";
            case 30:  //希腊语
                return "el-GR";
            case 36:  //匈牙利语
                return "hu-HU";
            case 90:
                return "tr-TR";
            case 82:  //韩语
                return "ko-KR";
            case 39:  //意大利语
                return "it-IT";
            case 84:  //越南语
                return "vi-VN";
            case 852: //繁体中文
                return "zh-HK";
            case 886:
                return "zh-TW";
            case 45: //丹麦语
                return "da-DK";
            case 46: //瑞典语
                return "sv-SE";
            case 358: //芬兰语
                return "fi-FI";
            case 49: //德语
                return "de-DE";
            case 48: //波兰语
                return "pl-PL";
            case 40: //罗马尼亚语
                return "ro-RO";
            case 359: //保加利亚语
                return "bg-BG";
            case 372: //爱沙尼亚语
                return "et-EE";
            case 420: //捷克语
                return "cs-CZ";
            case 386: //斯洛文尼亚语
                return "sl-SL";
            case 31:  //荷兰语
                return "nl-NL";
            case 81:  //日语
                return "ja-JP";
            default:
                return "en-US";
        }

    }

    /**
     * Turns a language tag into its display label by comparing both the converted short code and
     * the part before the first "-" with each entry's type from getFlagList. Empty or null input
     * gives null, and no match gives "". Each call opens the database through getFlagList.
     */
    public static String yuzhong2Language(String yuzhong) {
        if (TextUtils.isEmpty(yuzhong)) {
            return null;
        }
        // For example, "ja-JP" gives type "jp" and lang "ja", so an entry of either type matches.
        String type = yuZhong2L(yuzhong);
        String lang = yuzhong.split("-")[0];


        List<LangBean> list = getFlagList();
        for (int i = 0; i < list.size(); i++) {
            LangBean langBean = list.get(i);
            // An entry matches when its type equals the converted code or the language part of
            // the tag, and the first match in list order wins. Database rows come before the
            // fixed entries that getFlagList appends. For example "zh-CN" matches the "zh" entry.
            if (type.equals(langBean.getType()) || lang.equals(langBean.getType())) {
                return langBean.getLang();
            }
        }
        return "";
    }

    /**
     * Maps a language tag to a short code. Checks run top to bottom and the first hit wins, so the
     * exact-match cases listed earlier take priority over the later substring checks.
     */
    public static String yuZhong2L(String yuzhong) {
        // 未匹配时原样返回
        String type = yuzhong;

        if ("zh-CN".equals(yuzhong)) {
            type = "zh";
        } else if ("en-US".equals(yuzhong)) {
            type = "en";
        } else if ("zh-HK".equals(yuzhong)) {
            type = "yue";
        } else if ("cmn-Hans-CN".equals(yuzhong)) {
            type = "wyw";
        } else if ("ja-JP".equals(yuzhong) || "ja".equals(yuzhong)) { //jp
            type = "jp";
        } else if ("ko-KR".equals(yuzhong) || "ko".equals(yuzhong)) {
            type = "kor";
        } else if ("fr-FR".equals(yuzhong) || "fr".equals(yuzhong)) {
            type = "fra";
        } else if ("es-ES".equals(yuzhong)) {
            type = "spa";
        }
        else if ("th-TH".equals(yuzhong)) {
            type = "th";
        } else if ("ar-EG".equals(yuzhong)) {
            type = "ara";
        } else if ("ru-RU".equals(yuzhong)) {
            type = "ru";
        } else if ("pt-PT".equals(yuzhong)) {
            type = "pt";
        } else if ("de-DE".equals(yuzhong)) {
            type = "de";
        } else if ("it-IT".equals(yuzhong)) {
            type = "it";
        } else if ("el-GR".equals(yuzhong)) {
            type = "el";
        } else if ("nl-NL".equals(yuzhong)) {
            type = "nl";
        } else if ("pl-PL".equals(yuzhong)) {
            type = "pl";
        } else if ("bg-BG".equals(yuzhong)) {
            type = "bul";
        } else if ("et-EE".equals(yuzhong)) {
            type = "est";
        } else if ("da-DK".equals(yuzhong)) {
            type = "dan";
        } else if ("fi-FI".equals(yuzhong)) {
            type = "fin";
        } else if ("cs-CZ".equals(yuzhong)) {
            type = "cs";
        } else if ("ro-RO".equals(yuzhong)) {
            type = "rom";
        } else if ("sl-SL".equals(yuzhong)) {
            type = "slo";
        } else if ("sv-SE".equals(yuzhong)) {
            type = "swe";
        } else if ("hu-HU".equals(yuzhong)) {
            type = "hu";
        } else if ("zh-TW".equals(yuzhong)) {
            type = "cht";
        } else if (yuzhong.contains("ms")) {
            type = "ms";
        } else if (yuzhong.contains("hi")) {
            type = "hi";
        } else if ("vi-VN".equals(yuzhong)) {
            type = "vi";
        } else if (("bn-BD".equals(yuzhong))) {
            type = "bd";
        } else if (("km-KH".equals(yuzhong))) {
            type = "km";
        } else if (("tr-TR".equals(yuzhong) || ("tr".equals(yuzhong)))) {
            type = "tr";
        } else if("pa".equals(yuzhong)){
            type = "pa";
        }else if("ur".equals(yuzhong)){
            type = "ur";
        }
        return type;
    }
    /**
     * Mostly the reverse of yuZhong2L. For example, "spa" and "es" both give "es-ES", and "bd"
     * gives "bn-BD". Any unmatched value, including null, gives "zh-CN" instead of being returned
     * unchanged.
     */
    public static String yuZhong(String yuzhong) {
        if ("zh".equals(yuzhong)) {
            return "zh-CN";
        } else if ("en".equals(yuzhong)) {
            return "en-US";
        } else if ("yue".equals(yuzhong)) {
            return "zh-HK";// 粤语、粤语(香港) zh-HK
        } else if ("wyw".equals(yuzhong)) {
            return "cmn-Hans-CN";//文言文、文言文(中国大陆) cmn-Hans-CN
        } else if ("jp".equals(yuzhong) || "ja".equals(yuzhong)) {
            return "ja-JP";//  日语、日语(日本) ja-JP
        } else if ("kor".equals(yuzhong) || "ko".equals(yuzhong)) {
            return "ko-KR";// 韩语、韩语(韩国) ko-KR
        } else if ("fra".equals(yuzhong) || "fr".equals(yuzhong)) {//法语(法国)
            return "fr-FR";
        } else if ("spa".equals(yuzhong)) {//西班牙
            return "es-ES";
        } else if ("th".equals(yuzhong)) {//泰语
            return "th-TH";
        } else if ("ara".equals(yuzhong)) {//阿拉伯语
            return "ar-EG";
        } else if ("ru".equals(yuzhong)) {//俄语
            return "ru-RU";
        } else if ("pt".equals(yuzhong)) {//葡萄牙语
            return "pt-PT";
        } else if ("de".equals(yuzhong)) {//德语
            return "de-DE";
        } else if ("it".equals(yuzhong)) {//意大利
            return "it-IT";
        } else if ("el".equals(yuzhong)) {//希腊语
            return "el-GR";
        } else if ("nl".equals(yuzhong)) {//荷兰语
            return "nl-NL";
        } else if ("pl".equals(yuzhong)) {//波兰语
            return "pl-PL";
        } else if ("bul".equals(yuzhong)) {//保加利亚语
            return "bg-BG";
        } else if ("est".equals(yuzhong)) {//爱沙尼亚语
            return "et-EE";
        } else if ("dan".equals(yuzhong)) {//丹麦语
            return "da-DK";
        } else if ("fin".equals(yuzhong)) {//芬兰语
            return "fi-FI";
        } else if ("cs".equals(yuzhong)) {//捷克语
            return "cs-CZ";
        } else if ("rom".equals(yuzhong)) {//罗马尼亚语
            return "ro-RO";
        } else if ("slo".equals(yuzhong)) {//斯洛文尼亚语
            return "sl-SL";
        } else if ("swe".equals(yuzhong)) {//瑞典语
            return "sv-SE";
        } else if ("hu".equals(yuzhong)) {//匈牙利语
            return "hu-HU";
        } else if ("cht".equals(yuzhong)) {//繁体中文
            return "zh-TW";
        } else if ("hi".equals(yuzhong)) {
            return "hi-IN";
        } else if ("ms".equals(yuzhong)) {
            return "ms-MY";
        } else if ("vi".equals(yuzhong)) {//越南语
            return "vi-VN";
        } else if ("bd".equals(yuzhong)) {
            return "bn-BD";
        } else if("es".equals(yuzhong)){
            return "es-ES";
        } else if("km".equals(yuzhong)){
            return "km-KH";
        }
        else if ("trq".equals(yuzhong) || ("tr".equals(yuzhong))) {
            // "pa" and "ur" return the bare code rather than a language-region tag; yuZhong2L maps
            // the bare codes back to themselves.
            return "tr-TR";
        }else if("pa".equals(yuzhong)){
            return "pa";
        }else if("ur".equals(yuzhong)){
            return "ur";
        }
        else {
            return "zh-CN";
        }
    }



    /**
     * 插入所有的应用
     */
    public static void addAllApp() {
        // Inserts the default entries from getAppSource for the logged-in user without checking
        // for existing rows. loadApp calls it only when queryAllApp finds nothing, which is what
        // keeps rows from being duplicated on that path.
        String DbPath = DB_PATH + "/" + DB_NAME;
        db = helper.openDatabase(DbPath);
        if (db == null) {
            return;
        }


        List<AppSelectBean> selectBeanList = getAppSource();
        try {
            for (AppSelectBean item : selectBeanList) {
                ContentValues cv = new ContentValues();
                cv.put("name", item.getName());
                cv.put("imageURL", item.getImageURL());
                // The boolean is stored through ContentValues; queryAllApp and queryMyApp read the
                // column back as an integer and treat 1 as selected.
                cv.put("ifSelected", item.isIfSelected());
                cv.put("owner", item.getOwner());
                db.insert(CUSTOM_APP, null, cv);
              Log.e(TAG, "addAllApp: " );
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the current user's rows, or null if the database cannot be opened. The handle is
     * left open in the static db field, and updateCustomApp relies on that open handle.
     */
    public static List<AppSelectBean> queryAllApp() {
        String id = MyApplication.getInstance().getLoginUserId();
        List<AppSelectBean> list = new ArrayList<>();
        String DbPath = DB_PATH + "/" + DB_NAME;
        db = helper.openDatabase(DbPath);
        if (db == null) {
            return null;
        }
        try {
            Cursor mCursor = db.query(CUSTOM_APP, null, "owner = ?", new String[]{id}, null, null, null, null);
            while (mCursor.moveToNext()) {
                Integer idTmp = mCursor.getInt(mCursor.getColumnIndex("id"));
                String name = mCursor.getString(mCursor.getColumnIndex("name"));
                String url = mCursor.getString(mCursor.getColumnIndex("imageURL"));
                int selectCode = mCursor.getInt(mCursor.getColumnIndex("ifSelected"));
                boolean flag = false;
                if (selectCode == 1) {
                    flag = true;//已选中
                } else {
                    flag = false;//未选中
                }
                String owner = mCursor.getString(mCursor.getColumnIndex("owner"));
                AppSelectBean selectBean = new AppSelectBean(name, url, flag, owner);
                // Entries whose imageURL is "url_mall" are listed only when MyApplication reports
                // that the mall should be shown; the row stays in the table either way.
                if (selectBean.getImageURL().equals("url_mall")) {
                    if (MyApplication.getInstance().isShowMall()) {
                        list.add(selectBean);
                    }
                } else {
                    list.add(selectBean);
                }
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Seeds the table on first use. If the first query returns null or an empty list, it inserts
     * the defaults and queries again. If the database cannot be opened, both queries return null
     * and so does this method.
     */
    public static List<AppSelectBean> loadApp() {
        List<AppSelectBean> list = queryAllApp();
        if (list == null || list.size() == 0) {
            addAllApp();
            list = queryAllApp();
        }

        return list;
    }
    /**
     * 根据用户uid，查看自己已加入的应用。
     */

    public static List<AppSelectBean> queryMyApp() {
        // Same query as queryAllApp, but keeps only rows with ifSelected 1, uses the current user
        // id as owner, and closes the database. Returns null if it cannot be opened.
        String id = MyApplication.getInstance().getLoginUserId();
        List<AppSelectBean> list = new ArrayList<>();
        String DbPath = DB_PATH + "/" + DB_NAME;
        db = helper.openDatabase(DbPath);
        if (db == null) {
            return null;
        }
        try {
            Cursor mCursor = db.query(CUSTOM_APP, null, "owner = ?", new String[]{id}, null, null, null, null);
            while (mCursor.moveToNext()) {

                String name = mCursor.getString(mCursor.getColumnIndex("name"));
                String url = mCursor.getString(mCursor.getColumnIndex("imageURL"));

                int selectCode = mCursor.getInt(mCursor.getColumnIndex("ifSelected"));
                boolean flag = false;
                if (selectCode == 1) {
                    flag = true;//已选中
                } else {
                    flag = false;//未选中
                }
                if (flag) {
                    AppSelectBean selectBean = new AppSelectBean(name, url, flag, id);
                    list.add(selectBean);
                }
            }
            mCursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 修改选择之后的APP是否加载
     *
     * @param list
     */
    public static void updateCustomApp(List<AppSelectBean> list) {

        // Writes ifSelected as "1" or "0" for each item, matching rows by the current user id and
        // the item's imageURL, so imageURL acts as the per-user key. It uses the static db without
        // opening it, so a handle opened earlier, for example by queryAllApp, must still be open;
        // the handle is closed after the loop.
        for (AppSelectBean item : list) {
            String flag = "";
            if (item.isIfSelected()) {
                flag = "1";
            } else {
                flag = "0";
            }
            ContentValues cv = new ContentValues();

            cv.put("ifSelected", flag);
            String id = MyApplication.getInstance().getLoginUserId();
            String imageURL = item.getImageURL();
            String[] args = {id, imageURL};

            try {
                db.update(CUSTOM_APP, cv, "owner=? and imageURL = ?", args);
                Log.e(TAG, "updateCustomApp: ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the nine default entries, all unselected and owned by the logged-in user. Their
     * imageURL values are the keys that updateCustomApp matches on and that queryAllApp checks for
     * "url_mall".
     */
    private static List<AppSelectBean> getAppSource() {
        String id = MyApplication.getInstance().getLoginUserId();
        List<AppSelectBean> list = new ArrayList<>();

        AppSelectBean news = new AppSelectBean();
        news.setName(getString("A01_04_L014"));
        news.setImageURL("url_news");
        news.setIfSelected(false);
        news.setOwner(id);
        list.add(news);
        AppSelectBean times = new AppSelectBean();
        times.setName(getString("A01_04_L010"));
        times.setImageURL("url_times");
        times.setIfSelected(false);
        times.setOwner(id);
        list.add(times);
        AppSelectBean shoppingMall = new AppSelectBean();
        shoppingMall.setName(getString("A01_04_L016"));
        shoppingMall.setImageURL("url_mall");
        shoppingMall.setIfSelected(false);
        shoppingMall.setOwner(id);
        list.add(shoppingMall);
        AppSelectBean recharge = new AppSelectBean();
        // This name is a fixed literal rather than a getString lookup, so it is not localized.
        recharge.setName("A2U");
        recharge.setImageURL("url_recharge");
        recharge.setIfSelected(false);
        recharge.setOwner(id);
        list.add(recharge);
        AppSelectBean translate = new AppSelectBean();
        translate.setName(getString("A03_04_L080"));
        translate.setImageURL("url_translator");
        translate.setIfSelected(false);
        translate.setOwner(id);
        list.add(translate);
        AppSelectBean liveBroad = new AppSelectBean();
        liveBroad.setName(getString("A05_01_L008"));
        liveBroad.setImageURL("url_live");
        liveBroad.setIfSelected(false);
        liveBroad.setOwner(id);
        list.add(liveBroad);
        AppSelectBean collect = new AppSelectBean();
        collect.setName(getString("A02_05_L007")); //收藏
        collect.setImageURL("url_collection");
        collect.setIfSelected(false);
        collect.setOwner(id);
        list.add(collect);
        AppSelectBean money = new AppSelectBean();
        money.setName(getString("A04_01_L002"));
        money.setImageURL("url_money");
        money.setIfSelected(false);
        money.setOwner(id);
        list.add(money);
        AppSelectBean exchangeCard = new AppSelectBean();
        exchangeCard.setName(getString("A03_02_L017"));
        exchangeCard.setImageURL("url_card_exchange");
        exchangeCard.setIfSelected(false);
        exchangeCard.setOwner(id);
        list.add(exchangeCard);
        return list;
    }

    /**
     * Looks up one localized string in the lang table by its ios key. The column is chosen by
     * persisted language: zh, big5 for "tw", and en otherwise. It returns "" when no row matches
     * and null when the database cannot be opened.
     */
    static class StringCallable implements Callable {
        String queryName;

        @Override
        public Object call() throws Exception {
            String DbPath = DB_PATH + "/" + DB_NAME;
            SQLiteDatabase db = helper.openDatabase(DbPath);
            if (db != null) {
                Cursor cursor = db.query("lang", new String[]{"zh", "en", "big5"}, "ios=?", new String[]{queryName}, null, null, null, null);
                String text = "";
                // Only the first matching row is used; additional rows with the same ios key are
                // ignored.
                if (cursor.moveToNext()) {
                    if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
                        text = cursor.getString(cursor.getColumnIndex("zh"));
                    } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
                        text = cursor.getString(cursor.getColumnIndex("big5"));
                    } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")) {
                        text = cursor.getString(cursor.getColumnIndex("en"));
                    } else {
                        text = cursor.getString(cursor.getColumnIndex("en"));
                    }
                }
                cursor.close();
                db.close();
                return text;
            }
            return null;
        }
    }
}
