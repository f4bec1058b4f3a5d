/*
 * Builds a self-contained HTML error page for the web view. It has a fixed header, an image, the
 * escaped error message and a button linking back to the escaped URL. The caller loads the
 * returned string into the view itself.
 */
package com.briribex.org.widget.webview.utils;

import android.text.TextUtils;

/**
 *
 * EcWebView 加载Url出现错误显示页
 */
public class EcErrorUtil {
	/**
	 * 格式化异常Html
	 * @param errorMsg
	 * @param dispUrl
	 * @return
	 */
	public static String errorHtml(String errorMsg, String dispUrl) { 
        // 插入页面前转义，防止注入
        String safeMsg = errorMsg == null ? null : TextUtils.htmlEncode(errorMsg);
        // The display URL is escaped like the message because it is placed inside the quoted href
        // attribute.
        String safeUrl = dispUrl == null ? null : TextUtils.htmlEncode(dispUrl);
        StringBuffer buffer = new StringBuffer();
        // The markup is one string with no newlines, and the tabs only serve as spacing. The image
        // src is relative, so it resolves against whatever base URL the caller uses when loading
        // this HTML. The button's href is the failed URL, so tapping it loads that address again.
        buffer.append("<!DOCTYPE html>")
                .append("<html lang=\"zh-CN\">")
                .append("\t<head>")
                .append("\t\t<meta charset=\"utf-8\">")
                .append("\t\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" >")
                .append("\t\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1,user-scalable=no\">")
                .append("\t\t<meta name=\"format-detection\" content=\"telephone=no\">")
                .append("\t\t<meta http-equiv=\"X-UA-Compatible\" content=\"IE=EDGE\">")
                .append("\t\t<style type=\"text/css\">")
                .append("\t\t.m-header{position:fixed;top:0;left:0;width:100%;height:50px;line-height:50px;text-align:center;background:#980303;color:#ffffff;font-size:18px;}\t\t\t")
                .append("\t\t.i-back{position:absolute;left:10px;top:15px;height:20px;width:20px;-webkit-tap-highlight-color:rgba(0, 0, 0, 0);}")
                .append("\t\t.btn,.btn:link,.btn:active,.btn:visited{")
                .append("\t\t\tdisplay:block;")
                .append("\t\t\theight:30px;")
                .append("\t\t\tline-height:30px;")
                .append("\t\t\tmargin:10px auto;")
                .append("\t\t\twidth:100px;")
                .append("\t\t\tbackground:#980303;")
                .append("\t\t\tcolor:#fff;")
                .append("\t\t\ttext-align:center;")
                .append("\t\t\tfont-size:16px;")
                .append("\t\t\tborder-radius:5px;")
                .append("\t\t\ttext-decoration:none;")
                .append("\t\t}")
                .append("\t\t</style>")
                .append("\t</head>")
                .append("\t<body>")
                .append("\t\t<div class=\"m-header\" >")
                .append("\t\t\t警告信息")
                .append("\t\t</div>")
                .append("\t\t")
                .append("\t\t<img style=\"display:block;width:50%;margin:50px auto;margin-bottom:0;\" src=\"icon_webview_error.png\" />")
                .append("\t\t<div style=\"margin:20px auto;text-align:center;line-height:30px;\" >" + safeMsg + "</div>")
                .append("\t\t<a class=\"btn\" href=\"" + safeUrl + "\" >刷&nbsp;新</a>")
                .append("\t</body>")
                .append("</html>");
        return buffer.toString(); 
    }
}
