/*
 * Sends a startup report at most once per successful day. init stores the context that every other
 * method reads, then checks the date saved under SharedPreferences "InitTag". If the report has
 * not yet gone out today, init builds a form-encoded body on the calling thread and hands it to a
 * ReportSendThread. That thread calls markReportedToday only after its post succeeds. Each step
 * swallows its own exceptions and falls back to an empty string or false.
 */
package com.netease.nis.bugrpt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 初始化统计
 */
public final class InitReporter {
	
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static InitReporter instance = null;

	Context context = null;
	/**
	 * Passed unchanged to HttpUtil.buildHead together with the app id when the request head is
	 * built.
	 */
	private static boolean flag = false;

	private InitReporter() {

	}

	public static InitReporter getInstance() {
		if (instance == null) {
			instance = new InitReporter();
		}
		return instance;
	}

	/**
	 * Returns true only when the stored date string equals today's. A missing key falls back to an
	 * empty string, which differs from any formatted date, and any exception, such as a null
	 * context, yields false, so the report is sent.
	 */
	private boolean isReportedToday() {
		boolean result = false;
		try {
			String dateStr = "";
			SharedPreferences pre = context.getSharedPreferences("InitTag",
					Context.MODE_PRIVATE);// 打开SharedPreferences
			dateStr = pre.getString("date", "");
			Calendar c = Calendar.getInstance();
			// The date comes from the device's default time zone via Calendar. It must use the
			// same yyyy-MM-dd pattern as markReportedToday, because the two values are compared as
			// plain strings.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			String dateNow = fmt.format(c.getTime());
			if (dateStr.equals(dateNow)) {
				result = true;
			}
		} catch (Exception ex) {

		}
		return result;
	}

	/**
	 * 发送完毕后写入本地
	 */
	void markReportedToday() {
		try {
			SharedPreferences.Editor pre = context.getSharedPreferences(
					"InitTag", Context.MODE_PRIVATE).edit();// 打开SharedPreferences
			Calendar c = Calendar.getInstance();
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			pre.putString("date", fmt.format(c.getTime()));
			// commit writes synchronously. That is acceptable here because the caller is
			// ReportSendThread, not the main thread.
			pre.commit();
		} catch (Exception ex) {

		}
	}

	private String buildDeviceInfo() {
		String devInfo = "";
		JSONObject dev = new JSONObject();
		try {
			String appver = AppInfo.getVersionName(context);
			String appname = AppInfo.getAppName(context);
			String packagename = context.getPackageName();

			DeviceInfo info = new DeviceInfo();
			String imei = info.getImei(context);
			String osvers = info.getOsVersion();
			String deviceSize = "phone";
			// Masking screenLayout leaves only the size class. LARGE (3) and XLARGE (4) pass the
			// >= test and are reported as "Tablet"; SMALL and NORMAL stay "phone".
			int screenSize = context.getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK;
			boolean isTablet = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
			if (isTablet) {
				deviceSize = "Tablet";
			}
			String model = info.getModel();
			String vendor = DeviceInfo.getManufacturer();
			String mac = info.getMacAddress(context);
			String network = DeviceInfo.getNetworkType(context);
			String carrier = DeviceInfo.getCarrier(context);
			String daid = info.getDaid(context);
			String android_id = info.getAndroidId(context);
			String openUuid = info.getOpenUuid(context);

			dev.put("appname", appname);
			dev.put("appver", appver);
			dev.put("packagename", packagename);
			dev.put("imei", imei);
			dev.put("mac", mac);
			dev.put("daid", daid);
			dev.put("android_id", android_id);
			dev.put("open_uuid", openUuid);
			dev.put("os", "Android");
			dev.put("osversion", osvers);
			dev.put("device", deviceSize);
			dev.put("model", model);
			dev.put("company", vendor);
			dev.put("carrier", carrier);
			dev.put("network", network);

			// If any getter or put throws, the whole JSON is discarded and an empty string is
			// returned, not a partial object.
			devInfo = dev.toString();
		} catch (Exception ex) {

		}
		return devInfo;
	}

	private String buildPostBody() {
		String head = "";
		String datainfo = "";
		String result = "";
		try {
			Map<String, String> body = new HashMap<String, String>();
			// The body holds exactly two fields, "head" and "data", URL-encoded as UTF-8. Any
			// exception leaves result as an empty string, which is still sent.
			String appkey = CrashHandler.getInstance().getAppID();
			head = HttpUtil.buildHead(appkey, flag);
			datainfo = buildDeviceInfo();
			body.put("head", head);
			body.put("data", datainfo);
			result = HttpUtil.encodeParams(body, "UTF-8");
		} catch (Exception e) {
			
		}
		return result;
	}

	public final void init(Context ctx) {

		// A null context returns without reporting and keeps any context set by an earlier call.
		if (ctx != null) {
			context = ctx;
		} else {
			return;
		}

		if (!isReportedToday()) {// 当日未发送
			String postbody = "";
			// The date is marked only after a successful send. Until then, each further init call
			// on the same day starts another send thread.
			postbody = buildPostBody();
			ReportSendThread mReportthread = new ReportSendThread(this,
					postbody);
			mReportthread.start();
		}
	}

}
