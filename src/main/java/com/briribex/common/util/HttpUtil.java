/*
 * Finds URLs inside text with regular expressions and sends requests through THttpTools. isURl
 * collects every substring that matches the URL pattern, joins them, and then requires the whole
 * joined string to match that pattern from start to end. sendData wraps the raw reply text in a
 * Response, and an empty reply counts as no reply.
 */
package com.briribex.common.util;

import android.text.TextUtils;

import com.briribex.common.conn.Request;
import com.briribex.common.conn.Response;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.utils.THttpTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtil {

    public final static String URL_MATCH = "((?:(?:https?)|(?:ftp))\\:\\/\\/)?([a-zA-Z0-9.-]+)\\.[a-z]{2,4}(?:[\\/:]([A-Za-z0-9_\\-.#]*))?";

    /**
     * 判断链接是否合法
     * @param url
     * @return
     */
    public static boolean isURl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 截取内容里的http到中文之间的字符串
        url = getCompleteURl(url);
        // 在根据全面的URL
        return Pattern
                .compile(
                        "^(http|ftp|https)://[\\S\\.]+[:\\d]?[/\\S]+\\??"
                                + "[\\S=\\S&?]+[^\u4e00-\u9fa5]").matcher(url)
                .matches();
    }

    /**
     * 截取完整的url
     * @param repiceString
     * @return
     */
    public static String getCompleteURl(String repiceString) {
        String regx = "(http|ftp|https)://[\\S\\.]+[:\\d]?[/\\S]+\\??"
                + "[\\S=\\S&?]+[^\u4e00-\u9fa5]";
        Pattern compile = Pattern.compile(regx);
        Matcher matcher = compile.matcher(repiceString);
        StringBuffer str = new StringBuffer();
        while (matcher.find()) {
            str.append(matcher.group() + "");
        }
        return str.toString();
    }

    /**
     * Sends the request synchronously (see THttpTools.sendData) and gives the answer as a
     * Response; null when nothing came back.
     */
    public static Response sendData(Request request) {
        TResponse tResponse = THttpTools.sendData(request);
        if (tResponse == null || TextUtils.isEmpty(tResponse.getOriginalData())) {
            return null;
        }
        Response response = new Response();
        response.setEntity(tResponse.getOriginalData());
        return response;
    }

}
