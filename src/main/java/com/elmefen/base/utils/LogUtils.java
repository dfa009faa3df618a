/*
 * info and debug both check the one static flag, so a single enableLogging call switches every SDK
 * message at both levels.
 */
package com.elmefen.base.utils;

import android.util.Log;

/**
 * The SDK's log, off until enableLogging(true).
 */
public class LogUtils {

	private static boolean enabled = false;

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}

	public static void info(String tag, String msg) {
		if (enabled)
			Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled)
			Log.d(tag, msg);
	}
}
