/*
 * Singleton crash reporter. init keeps the application context and an app ID, sends the start-up
 * report through InitReporter, and schedules upload of logs already in the bugrpt folder under the
 * app's files directory. writeReport heads each report with its type, subtype, app ID and every
 * breadcrumb recorded so far. It saves the report through LogFileManager and schedules an upload
 * only when that save succeeds. init has to run first, because logDir reads context, which is null
 * until then.
 */
package com.netease.nis.bugrpt;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 崩溃上报：保存 context 与 AppID，写下每份报告并安排上传
 */
public final class CrashHandler {
	private static CrashHandler instance = null;

	// 面包屑：报告之前留下的线索
	private static final List<String> breadcrumbs = new ArrayList<String>();

	private Context context = null;
	private String appId = "";

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 启动上报：发送每日启动报告，并上传之前留下的日志
	 */
	public static void init(Context ctx, String appId) {
		CrashHandler handler = getInstance();
		// The application context outlives any activity passed in, so the static singleton never
		// keeps an activity alive.
		handler.context = ctx.getApplicationContext();
		handler.appId = appId;
		InitReporter.getInstance().init(handler.context);
		LogFileManager.getInstance().scheduleUpload(handler.logDir());
	}

	public String getAppID() {
		return appId;
	}

	public static void leaveBreadcrumb(String breadcrumb) {
		synchronized (breadcrumbs) {
			breadcrumbs.add(breadcrumb);
		}
	}

	/**
	 * 写一份报告并安排上传
	 * @param type 报告类型，如 js
	 * @param subtype 子类型，如 exception
	 */
	final void writeReport(String report, String type, String subtype) {
		StringBuilder log = new StringBuilder();
		log.append("type:").append(type).append("\n");
		log.append("subtype:").append(subtype).append("\n");
		log.append("appid:").append(appId).append("\n");
		// Nothing in this class ever clears breadcrumbs, so every later report repeats all of
		// them.
		synchronized (breadcrumbs) {
			for (String breadcrumb : breadcrumbs) {
				log.append("breadcrumb:").append(breadcrumb).append("\n");
			}
		}
		log.append(report);
		String dir = logDir();
		if (LogFileManager.getInstance().writeLog(log.toString(), dir)) {
			LogFileManager.getInstance().scheduleUpload(dir);
		}
	}

	private String logDir() {
		return new File(context.getFilesDir(), "bugrpt").getAbsolutePath();
	}
}
