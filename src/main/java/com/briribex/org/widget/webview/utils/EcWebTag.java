/*
 * Fixed string keys for intent URL extras and integer codes for QR-code types and a phone-status
 * request, shared across the web view widget.
 */
package com.briribex.org.widget.webview.utils;

/**
 *
 * EcWebView 控件固定使用的元素标识
 *
 */
public class EcWebTag {

	/**
	 * Intent请求Url跳转类型，TAG_DETAIL_URL 则用于请求另一个新打开的页面，TAG_URL则用于请求另两个EcWebView控件加载的页面
	 */
	public static final String TAG_DETAIL_URL = "detail_url";
	public static final String TAG_URL = "ec_url";

	/**
	 * 不同二维码类型
	 */
	public static final int QRCODE_DEVICE_ID = 888;
	public static final int QRCODE_ADDRESS = 999;
	
	/**
	 * 设置手机状态请求码
	 */
	public static final int QRCODE_PHONE_STATUS = 100;

}
