package com.briribex.org.widget.webview.price;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * EcWebView Price协议处理类
 */
public class EcWebEntity {
	
	/**
	 * Price 协议头
	 */
	private static final String protocol = "price://";
	
	/**
	 * 判断url是否 Price 协议url
	 * @param url
	 * @return
	 */
	public static boolean isPriceProtocol(String url){
		if(url == null){
			return false;
		}
		return url.startsWith(protocol);
	}
	
	/**
	 * 解析 Price 协议url
	 * @param url
	 * @param ecPriceDealCallBack
	 */
	public static void dealPrice(String url,EcPriceDealCallBack ecPriceDealCallBack) {
		// Strips the scheme prefix by length, which relies on the caller having checked
		// isPriceProtocol first.
		url = url.substring(protocol.length());
		// The command word ends at the first "/", otherwise at the first "?", otherwise at the end
		// of the string.
		int iend = url.indexOf("/");
		if(iend < 0){
			iend = url.indexOf("?");
		}
		if(iend < 0){
			iend = url.length();
		}
		String urlKey = url.substring(0, iend);
		
		EcPriceMode mode;
		if(urlKey.equals("putData")){
			mode = EcPriceMode.Price_PutData;
		}else if(urlKey.equals("getData")){
			mode = EcPriceMode.Price_GetData;
		}else if(urlKey.equals("getPhoto")){
			mode = EcPriceMode.Price_GetPhoto;
		}else if(urlKey.equals("closeWeb")){
			mode = EcPriceMode.Price_CloseWeb;
		}else if(urlKey.equals("openWeb")){
			mode = EcPriceMode.Price_OpenWeb;
		}else if(urlKey.equals("showloading")){
			mode = EcPriceMode.Price_ShowLoading;
		}else if(urlKey.equals("hideloading")){
			mode = EcPriceMode.Price_HideLoading;
		}else if(urlKey.equals("getDate")){
			mode = EcPriceMode.Price_GetDate;
		}else if(urlKey.equals("getAddr")){
			mode = EcPriceMode.Price_GetAddr;
		}else if(urlKey.equals("trigger")){
			mode = EcPriceMode.Price_Trigger;
		}else if(urlKey.equals("trigger")){
			mode = EcPriceMode.Price_Trigger;
		}else if(urlKey.equals("callRichEditor")){
			mode = EcPriceMode.Price_CallRichEditor;
		}else if(urlKey.equals("closeRichEditor")){
			mode = EcPriceMode.Price_CloseRichEditor;
		}else if(urlKey.equals("callIMKaiXin")){
			mode = EcPriceMode.Price_CallIMKaiXin;
		}else if(urlKey.equals("call3thLogin")){
			mode = EcPriceMode.Price_Call3thLogin;
		}else if(urlKey.equals("toPay")){
			mode = EcPriceMode.Price_ToPay;
		}else if(urlKey.equals("callPhotoGallery")){
			mode = EcPriceMode.Price_CallPhotoGallery;
		}else if(urlKey.equals("callAppPwdLock")){//加密码锁
			mode = EcPriceMode.Price_CallAppPwdLock;
		}else if(urlKey.equals("openWindow")){//openWindow get方式传递参数
			mode = EcPriceMode.Price_OpenWindow;
		}else if(urlKey.equals("loadUrl")){//载入Url
			mode = EcPriceMode.Price_LoadUrl;
		}else if(urlKey.equals("shareContent")){//分享
			mode = EcPriceMode.Price_ShareContent;
		}else if(urlKey.equals("checkAppVersion")){
			mode = EcPriceMode.Price_CheckAppVersion;
		}else if(urlKey.equals("httpGet")){
			mode = EcPriceMode.Price_HttpGet;
		}else if(urlKey.equals("httpPost")){
			mode = EcPriceMode.Price_HttpPost;
		}else if(urlKey.equals("replaceWeb")){
			mode = EcPriceMode.Price_ReplaceWeb;
		}else{
			mode = EcPriceMode.Price_Default;
		}

		Map<String,Object> map = new HashMap<String,Object>();
		// Parameters are read only after the first "?". A URL without one yields an empty map, and
		// the callid stays -1.
		int nIndexName = url.indexOf("?");
		if(nIndexName >= 0){
			String params = url.substring(nIndexName + 1);

			String[] items = params.split("&");
			for(String item : items){
				// A pair with no "=" keeps "" as its value, because the split result is copied
				// over these defaults. The limit of 2 keeps any later "=" inside the value.
				String[] keyValues = {"",""};
				String[] key_value = item.split("=", 2);
				if(key_value != null){
					System.arraycopy(key_value, 0, keyValues, 0, key_value.length);
					try {
						String keyString = java.net.URLDecoder.decode(keyValues[0],"UTF-8");
						String valueContent = keyValues[1];
						// Any "%" not followed by two hex digits is rewritten as "%25", so the
						// decoders treat it as a literal percent instead of a broken escape.
						valueContent = valueContent.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
						// Values are decoded twice, so double-encoded input arrives plain. For
						// example, "a%2520b" becomes "a%20b" after the first pass and "a b" after
						// the second. Keys are decoded only once. Any decoding failure is printed
						// and that pair is skipped.
						String valueString = java.net.URLDecoder.decode(java.net.URLDecoder.decode(valueContent,"UTF-8"), "UTF-8");
						map.put(keyString, valueString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// The call id defaults to -1 when the callid parameter is missing or empty.
		int nCallId = -1;
		String stCallId = (String)map.get("callid");
		if(stCallId != null && stCallId.length() > 0){
			nCallId = Integer.valueOf(stCallId);
		}
		
		switch (mode) {
		case Price_PutData:{
			// putData is reshaped into a single entry that maps the key parameter to the value
			// parameter. For example, key=name&value=x becomes {name: x}.
			Map<String,Object> outMap = new HashMap<String,Object>();
			outMap.put((String)map.get("key"), (String)map.get("value"));
			
			if(ecPriceDealCallBack != null){
				ecPriceDealCallBack.onPriceCallBack(mode, nCallId, urlKey, outMap);
			}
		}break;
		case Price_GetData:{
			// getData passes on only the requested key, under the fixed name "key".
			Map<String,Object> outMap = new HashMap<String,Object>();
			outMap.put("key", map.get("key"));
			if(ecPriceDealCallBack != null){
				ecPriceDealCallBack.onPriceCallBack(mode, nCallId, urlKey, outMap);
			}
		}break;
		// Every other mode, including Price_Default, receives the full parsed parameter map.
		default:{
			if(ecPriceDealCallBack != null){
				ecPriceDealCallBack.onPriceCallBack(mode, nCallId, urlKey, map);
			}
		}break;
		}
	}
}
