/*
 * Reads the app's version name and display label from the package manager, returning an empty
 * string when either lookup throws.
 */
package com.netease.nis.bugrpt;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfo {

	public static String getVersionName(Context context) {
		try {
			// Flag 0 asks for no extra package details, since only versionName is read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAppName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			return pm.getApplicationLabel(context.getApplicationInfo()).toString();
		} catch (Exception e) {
			return "";
		}
	}
}
