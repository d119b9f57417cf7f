package com.wellevio.android.util;

import android.util.Log;

/**
 * Logging that can be switched off: d and i write only while DBG is true, e always writes.
 */
public class LogUtil {
	public static boolean DBG = true;

	public static String makeLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	public static void d(String tag, String msg) {
		if (DBG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (DBG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
