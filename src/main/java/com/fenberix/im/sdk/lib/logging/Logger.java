/*
 * Sends error messages to Android's logcat at error level under the caller's tag.
 */
package com.fenberix.im.sdk.lib.logging;

import android.util.Log;

public class Logger {

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
