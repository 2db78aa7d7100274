/*
 * Gathers device and network details for reports. Each getter passes the platform value through
 * nonNull, and most also catch exceptions, so a missing value or a refused permission comes back
 * as an empty string rather than null. Manufacturer, network type and carrier are static, while
 * the rest need an instance. getOpenUuid keeps a random identifier in private preferences so it
 * stays the same across launches until the app's data is cleared.
 */
package com.netease.nis.bugrpt;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备信息；设备拒绝时为 ""
 */
public final class DeviceInfo {

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	@SuppressWarnings("deprecation")
	public String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Without phone-state permission getDeviceId throws a SecurityException, which the
			// catch turns into an empty string.
			return nonNull(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public String getOsVersion() {
		return nonNull(Build.VERSION.RELEASE);
	}

	public String getModel() {
		return nonNull(Build.MODEL);
	}

	public static String getManufacturer() {
		return nonNull(Build.MANUFACTURER);
	}

	@SuppressWarnings("deprecation")
	public String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// getConnectionInfo may return null, and the resulting NullPointerException is caught
			// here as well.
			return nonNull(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network, info is null and the result is an empty string rather than a
			// type name.
			return info == null ? "" : nonNull(info.getTypeName());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getCarrier(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nonNull(tm.getNetworkOperatorName());
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public String getDaid(Context context) {
		return nonNull(Build.SERIAL);
	}

	public String getAndroidId(Context context) {
		try {
			return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 应用自己的设备标识：第一次生成后存在偏好设置里
	 */
	public String getOpenUuid(Context context) {
		// The file name and key are fixed, so every call in the app reads and writes the same
		// stored identifier.
		SharedPreferences pre = context.getSharedPreferences("InitTag", Context.MODE_PRIVATE);
		String uuid = pre.getString("open_uuid", "");
		// An empty value means the key was never written, so a new UUID is generated and committed
		// synchronously before it is returned.
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			pre.edit().putString("open_uuid", uuid).commit();
		}
		return uuid;
	}
}
