/*
 * Static logging facade that forwards each level call (v, d, i, w, e) to LogImpl, plus fixed-tag
 * shortcuts and log-file name and path lookups. Every message passes through buildMessage before
 * it is forwarded.
 */
package com.briribex.common.log;

public class LogUtil {
	public static final void v(String tag, String msg) {
		LogImpl.v(tag, buildMessage(msg));
	}

	public static final void v(String tag, String msg, Throwable tr) {
		LogImpl.v(tag, buildMessage(msg), tr);
	}

	public static final void d(String tag, String msg) {
		LogImpl.d(tag, buildMessage(msg));
	}

	public static final void d(String tag, String msg, Throwable tr) {
		LogImpl.d(tag, buildMessage(msg), tr);
	}

	public static final void i(String tag, String msg) {
		LogImpl.i(tag, buildMessage(msg));
	}

	public static final void i(String tag, String msg, Throwable tr) {
		LogImpl.i(tag, buildMessage(msg), tr);
	}

	public static final void w(String tag, String msg) {
		LogImpl.w(tag, buildMessage(msg));
	}

	public static final void w(String tag, String msg, Throwable tr) {
		LogImpl.w(tag, buildMessage(msg), tr);
	}

	/**
	 * Throwable-only variant: the message is passed as an empty string, so only the throwable
	 * carries content.
	 */
	public static final void w(String tag, Throwable tr) {
		LogImpl.w(tag, buildMessage(""), tr);
	}

	public static final void e(String tag, String msg) {
		LogImpl.e(tag, buildMessage(msg));
	}

	public static final void e(String tag, String msg, Throwable tr) {
		LogImpl.e(tag, buildMessage(msg), tr);
	}

	/**
	 * ui, core and res log at info level under the fixed tags "ui", "core" and "RES".
	 */
	public static final void ui(String msg) {
		LogImpl.i("ui", buildMessage(msg));
	}

	public static final void core(String msg) {
		LogImpl.i("core", buildMessage(msg));
	}

	public static final void res(String msg) {
		LogImpl.i("RES", buildMessage(msg));
	}

	/**
	 * Audio messages go to debug level under the "AudioRecorder" tag.
	 */
	public static final void audio(String msg) {
		LogImpl.d("AudioRecorder", buildMessage(msg));
	}


	/**
	 * Name and path lookups for a given prefix are delegated to LogImpl.
	 */
	public static String getLogFileName(String prefix) {
		return LogImpl.getLogFileName(prefix);
	}

	public static String getLogFilePath(String prefix) {
		return LogImpl.getLogFilePath(prefix);
	}

	/**
	 * Shared hook for every logging method; it returns the message unchanged, so any change here
	 * affects all output.
	 */
	private static String buildMessage(String msg) {
		return msg;
	}
}
