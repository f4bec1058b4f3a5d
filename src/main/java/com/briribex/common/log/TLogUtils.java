/*
 * Static logging facade built on NimLog. init configures the shared logger through initDateNLog,
 * with a device-brand file prefix and an interceptor. Every other method forwards to getLog(),
 * using either a fixed module tag (TWebSocket, TMediaUI, TPush, TTranslate, ui, res,
 * AudioRecorder) or the standard Chat2U tag. The two-argument overloads keep the Chat2U tag and
 * fold the caller name into the message.
 */
package com.briribex.common.log;

import android.os.Build;

import com.briribex.common.log.wrapper.NimLog;

/**
 * 日志类
 * <p>
 * 进行日志管理，如日志记录，日志保存等等
 *
 */
public class TLogUtils extends NimLog {
	public static final String LOG_STANDER_TAG = "Chat2U";

	/**
	 * Build.BRAND is appended, so log files written on devices from different makers get different
	 * name prefixes.
	 */
	private static final String LOG_FILE_NAME_PREFIX = "log_2u_"
			+ android.os.Build.BRAND;

	/**
	 * A static flag that only setDebugLog writes.
	 */
	public static boolean debugLog = false;

	public static void setDebugLog(boolean isDebug) {
		debugLog = isDebug;
	}

	/**
	 * maxLengthKB goes to initDateNLog unchanged, alongside a null first argument, the fixed 0, 0
	 * and true values, and the interceptor below.
	 */
	public static void init(String logPath, int maxLengthKB) {
		LogBase.LogInterceptor interceptor = new LogBase.LogInterceptor() {
			@Override
			public boolean checkValidBeforeWrite() {
				return true;
			}
		};
		initDateNLog(null, logPath, LOG_FILE_NAME_PREFIX, maxLengthKB, 0, 0, true, interceptor);
	}

	// ui 界面日志输出
	public static void ui(String msg) {
		// Unlike the module and Chat2U methods, ui, res and audio pass the text through
		// buildMessage before logging it.
		getLog().i("ui", buildMessage(msg));
	}

	// res 资源日志输出
	public static void res(String msg) {
		getLog().i("res", buildMessage(msg));
	}

	// audio 录音日志
	public static void audio(String msg) {
		getLog().i("AudioRecorder", buildMessage(msg));
	}

	/*******************************
	 * 分为WS,media,push等模块
	 * *************************************************
	 *********************/
	/************** begin WS ***********************/
	public static void WsForV(String msg) {
		getLog().v("TWebSocket", msg);
	}

	public static void WsForD(String msg) {
		getLog().d("TWebSocket", msg);
	}

	public static void WsForI(String msg) {
		getLog().i("TWebSocket", msg);
	}

	public static void WsForW(String msg) {
		getLog().w("TWebSocket", msg);
	}

	public static void WsForE(String msg) {
		getLog().e("TWebSocket", msg);
	}

	/********************************* end WS *******************/
	public static void mediaforv(String msg) {
		getLog().v("TMediaUI", msg);
	}

	public static void mediaford(String msg) {
		getLog().d("TMediaUI", msg);
	}

	public static void mediafori(String msg) {
		getLog().i("TMediaUI", msg);
	}

	public static void mediaforw(String msg) {
		getLog().w("TMediaUI", msg);
	}

	public static void mediafore(String msg) {
		getLog().e("TMediaUI", msg);
	}

	/************** begin push ***********************/
	public static void pushforv(String msg) {
		getLog().v("TPush", msg);
	}

	public static void pushford(String msg) {
		getLog().d("TPush", msg);
	}

	public static void pushfori(String msg) {
		getLog().i("TPush", msg);
	}

	public static void pushforw(String msg) {
		getLog().w("TPush", msg);
	}

	public static void pushfore(String msg) {
		getLog().e("TPush", msg);
	}

	/********************************* end push *******************/
	public static void v(String msg) {
		// These single-argument forms log msg as is under the Chat2U tag.
		getLog().v(LOG_STANDER_TAG, msg);
	}

	public static void d(String msg) {
		getLog().d(LOG_STANDER_TAG, msg);
	}

	public static void i(String msg) {
		getLog().i(LOG_STANDER_TAG, msg);
	}

	public static void w(String msg) {
		getLog().w(LOG_STANDER_TAG, msg);
	}

	public static void e(String msg) {
		getLog().e(LOG_STANDER_TAG, msg);
	}
	/************** 翻译配置 ***********************/
	public static void translateforv(String msg) {
		getLog().v("TTranslate", msg);
	}

	public static void translateford(String msg) {
		getLog().d("TTranslate", msg);
	}

	public static void translatefori(String msg) {
		getLog().i("TTranslate", msg);
	}

	public static void translateforw(String msg) {
		getLog().w("TTranslate", msg);
	}

	public static void translatefore(String msg) {
		getLog().e("TTranslate", msg);
	}
	/******************** 翻译结束 ***********************/


	public static void v(String className, String msg) {
		// The caller name and message are joined with ">", so v("Foo", "bar") logs "Foo>bar" under
		// Chat2U.
		getLog().v(LOG_STANDER_TAG, className + ">" + msg);
	}

	public static void d(String className, String msg) {
		getLog().d(LOG_STANDER_TAG, className + ">" + msg);
	}

	public static void i(String className, String msg) {
		getLog().i(LOG_STANDER_TAG, className + ">" + msg);
	}

	public static void w(String className, String msg) {
		getLog().w(LOG_STANDER_TAG, className + ">" + msg);
	}

	public static void w(String className, String msg, Throwable throwable) {
		// The throwable is passed on separately, while the prefixed text forms the message.
		getLog().w(LOG_STANDER_TAG, className + ">" + msg, throwable);
	}

	public static void e(String className, String msg) {
		getLog().e(LOG_STANDER_TAG, className + ">" + msg);
	}

	public static void e(String className, Throwable throwable) {
		// Here className alone is the message, with no ">" separator, and the throwable carries
		// the detail.
		getLog().e(LOG_STANDER_TAG, className, throwable);
	}

	public static String getLogPath() {
		// Returns whatever path the shared logger reports, so the result reflects the earlier init
		// call.
		return getLog().getLogPath();
	}

}
