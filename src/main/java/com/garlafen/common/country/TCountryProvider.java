/*
 * Looks up telephone country prefixes in a table read from the JSON resource
 * "assets/sms_country.json" and parsed into TCountryPrefix objects by JsonTools.
 * getCountryPrefixList() loads the table lazily on first use, and each lookup is a linear scan
 * returning the first matching entry. Misses come back as null, "" or 0 depending on the method.
 * getInstance() shares one provider across callers and swaps in the latest Context on each call,
 * although the file read goes through the class loader rather than that Context.
 */
package com.garlafen.common.country;

import android.content.Context;

import com.briribex.common.http.utils.JsonTools;
import com.briribex.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TCountryProvider {

    private static String TAG = "TCountryProvider";

    /**
     * Starts empty. Because an empty list triggers a read, a file that parses to no entries is
     * read again on every later lookup.
     */
    private List<TCountryPrefix> countryPrefixList = new ArrayList<TCountryPrefix>();
    private Context context;

    private static TCountryProvider instance;

    /**
     * Public, so callers may build separate providers with their own lists besides the shared
     * instance.
     */
    public TCountryProvider(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance. Each later call replaces its context with the one
     * passed.
     */
    public static TCountryProvider getInstance(Context context) {
        if (instance == null) {
            instance = new TCountryProvider(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Always returns five slots in the order CN, US, MY, SG, AU. A slot is null when that code is
     * missing from the file, so callers must check each element.
     */
    public List<TCountryPrefix> getCommonPrefixList(){
        List<TCountryPrefix> tCountryPrefixes= new ArrayList<>();
        tCountryPrefixes.add(findCountryPrefixByCountryCode("CN"));

        tCountryPrefixes.add(findCountryPrefixByCountryCode("US"));

        tCountryPrefixes.add(findCountryPrefixByCountryCode("MY"));
        tCountryPrefixes.add(findCountryPrefixByCountryCode("SG"));

        tCountryPrefixes.add(findCountryPrefixByCountryCode("AU"));

        return tCountryPrefixes;
    }

    /**
     * Reads the file even if a list is already loaded, replacing it with a freshly parsed one.
     */
    public void init() {
        readCountryFile();
    }

    public String getEsperantoByPrefix(int prefix) {
        TCountryPrefix countryPrefix = findCountryPrefixByPrefix(prefix);
        if (countryPrefix != null)
            return countryPrefix.getEsperanto();
        return "";
    }

    public String getCountryNameByPrefix(int prefix) {
        TCountryPrefix countryPrefix = findCountryPrefixByPrefix(prefix);
        if (countryPrefix != null)
            return countryPrefix.getCountry();
        return "";
    }

    /**
     * Returns 0 when the code is unknown or empty, so 0 cannot be told apart from a real prefix of
     * 0.
     */
    public int getPrefixByCountryCode(String country) {
        TCountryPrefix countryPrefix = findCountryPrefixByCountryCode(country);
        if (countryPrefix != null)
            return countryPrefix.getPrefix();
        return 0;
    }

    /**
     * Compares the numeric prefix only. If several entries share one prefix, the first in file
     * order is returned.
     */
    public TCountryPrefix findCountryPrefixByPrefix(int prefix) {
        List<TCountryPrefix> countryPrefixes = getCountryPrefixList();
        for (TCountryPrefix countryPrefix : countryPrefixes) {
            if (countryPrefix.getPrefix() == prefix) {
                return countryPrefix;
            }
        }
        return null;
    }

    /**
     * The stored code is trimmed but the argument is not, and the match is case-sensitive. So "US"
     * can match a stored " US", but "us" or "US " never match.
     */
    public TCountryPrefix findCountryPrefixByCountryCode(String countryCode) {
        if (!StringUtil.isEmpty(countryCode)) {
            List<TCountryPrefix> countryPrefixes = getCountryPrefixList();
            for (TCountryPrefix countryPrefix : countryPrefixes) {
                if (!StringUtil.isEmpty(countryPrefix.getCountryCode())) {
                    if (countryPrefix.getCountryCode().trim().equals(countryCode)) {
                        return countryPrefix;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stored languages are trimmed and lowercased with Locale.ROOT while the argument is used as
     * given. Callers must pass a trimmed lowercase tag, e.g. "en", or nothing will match.
     */
    public TCountryPrefix findCountryPrefixByLanguage(String language) {
        if (!StringUtil.isEmpty(language)) {
            List<TCountryPrefix> countryPrefixes = getCountryPrefixList();
            for (TCountryPrefix countryPrefix : countryPrefixes) {
                if (countryPrefix.getLanguage() != null) {
                    for (String lan : countryPrefix.getLanguage()) {
                        if (!StringUtil.isEmpty(lan)) {
                            if (lan.trim().toLowerCase(Locale.ROOT).equals(language)) {
                                return countryPrefix;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Every lookup goes through here, so the first query of any kind triggers the file read.
     */
    public List<TCountryPrefix> getCountryPrefixList() {
        if (countryPrefixList.size() == 0) {
            readCountryFile();
        }
        if (countryPrefixList == null)
            countryPrefixList = new ArrayList<>();
        return countryPrefixList;
    }


    private void setCountryPrefixList(List<TCountryPrefix> countryPrefixList) {
        this.countryPrefixList = countryPrefixList;
    }


    /**
     * On IOException the stack trace is printed and the previous list stays in place.
     */
    private void readCountryFile() {
        // read assets file
        InputStream inputStream = null;
        BufferedReader reader = null;

        try {

            // Resolved as a class-loader resource under the assets/ path, not through
            // Context.getAssets().
            inputStream = getClass().getClassLoader().getResourceAsStream("assets/" + "sms_country.json");
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder builder = new StringBuilder();
            String line = "";
            // Lines are joined without separators. For JSON this only drops whitespace between
            // tokens.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            inputStream.close();
            reader.close();

            // Replaces the whole list with the parsed beans, so entries from an earlier read are
            // not merged.
            setCountryPrefixList(JsonTools.getBeanList(builder.toString(), TCountryPrefix.class));

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
