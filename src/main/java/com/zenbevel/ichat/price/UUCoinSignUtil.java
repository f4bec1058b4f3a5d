/*
 * Builds a signature over a string map. getSign sorts the keys, appends each key followed by its
 * value, and adds a fixed suffix, and signToMd5 hashes that string with MD5Util.MD5ToLow32.
 */
package com.zenbevel.ichat.price;

import com.briribex.common.util.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UUCoinSignUtil {

    private static String getSign(Map<String, String> map) {
        List<String> keyList = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            keyList.add(entry.getKey());
        }
        // Sorting makes the result independent of map order, so {b=2, a=1} yields a1b2 before the
        // suffix.
        Collections.sort(keyList);
        StringBuilder sb = new StringBuilder();
        for (String key : keyList) {
            // A null value is appended as the text null.
            sb.append(key).append(map.get(key));
        }

        sb.append("YOUR_SIGN_SALT");
        return sb.toString();
    }

    public static String signToMd5(Map map){
        return MD5Util.MD5ToLow32(getSign(map));
    }
}
