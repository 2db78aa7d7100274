/*
 * Tests the crash reporter started by AppActivity against a LocalHttp server on loopback that
 * serves both report endpoints. It covers the start-up report, H5 page errors, log files and their
 * upload, the network check, and native libraries unpacked by ReLinker together with the
 * breadcrumbs they leave. Setup points ReportUrls at the server before launching, because the
 * launch already posts the start-up report. uploaded waits for a log post and then for the bugrpt
 * folder to empty.
 */
package com.netease.nis.bugrpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LocalHttp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** 崩溃上报：由 AppActivity 启动，报告服务器是回环上的 LocalHttp */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
	LocalHttp reports;
	AppActivity app;
	File logDir;

	@Before
	public void launch() throws Exception {
		reports = new LocalHttp();
		ReportUrls.initReport = reports.url("/init");
		ReportUrls.logUpload = reports.url("/log");
		LogFileManager.getInstance().setIntervalSeconds(0);
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertTrue(reports.next(5).startsWith("/init?"));
		logDir = new File(app.getFilesDir(), "bugrpt");
	}

	@After
	public void close() {
		reports.close();
	}

	/**
	 * Builds a JS error report. With whole false it stops after stacktrace, leaving out file,
	 * lineNumber and columnNumber.
	 */
	static String report(String name, boolean whole) {
		return "{projectRoot:'/www',context:'ctx',url:'http://h5/p',userAgent:'UA',language:'zh',name:'" + name
				+ "',stacktrace:'at f (p.js:3)'" + (whole ? ",file:'p.js',lineNumber:3,columnNumber:7}" : "}");
	}

	/** 日志被上传后删除：返回上传的正文 */
	String uploaded() throws Exception {
		String post = reports.next(5);
		assertNotNull("no log uploaded", post);
		assertTrue(post, post.startsWith("/log?"));
		// Deletion follows the upload, so the folder is polled every 100 ms for up to 50 rounds,
		// about 5 seconds.
		for (int i = 0; i < 50 && logDir.list().length > 0; i++) Thread.sleep(100);
		assertEquals(0, logDir.list().length);
		return post;
	}

	@Test
	public void h5PageError() throws Exception {
		WebView view = new WebView(app);
		H5JavaScriptInterface js = H5JavaScriptInterface.getInstance(view);
		assertNotNull(js);
		// A second getInstance for the same WebView returns null.
		assertNull(H5JavaScriptInterface.getInstance(view));

		js.reportJSException(report("TypeError", true));
		js.reportJSException(report("TypeError", true)); // 连续两次同一份：只写一次
		String log = uploaded();
		// javaStack and org.junit. show that the Java stack of the calling thread is added to the
		// JS report.
		for (String part : new String[] { "type:js", "subtype:exception", "appid:YOUR_BUGRPT_APP_ID", "at f (p.js:3)",
				"[projectRoot] = /www", "[url] = http://h5/p", "[name] = TypeError", "[file] = p.js",
				"[lineNumber] = 3", "[columnNumber]  = 7", "javaStack:\n", "org.junit." }) {
			assertTrue(part, log.contains(part));
		}
		// No second post arrives, because the repeated identical report was not written.
		assertNull(reports.next(1));

		js.reportJSException(report("null", true)); // 名为 "null"：丢弃
		js.reportJSException(report("RangeError", false)); // 中途截断：已读到的字段照样发出
		log = uploaded();
		assertTrue(log, log.contains("[name] = RangeError") && !log.contains("[file]"));
		// The dropped "null" report left no file behind.
		assertEquals(0, logDir.list().length);
		js.reportJSException("{projectRoot:'/www',context:'ctx',url:'u',userAgent:'UA',language:'zh',name:'E'}");
		log = uploaded(); // 没有 stacktrace：不带上一份的
		assertTrue(log, log.contains("[name] = E") && !log.contains("at f (p.js:3)"));
	}

	/** 等发送线程在偏好设置里记下今天 */
	void awaitMarked() throws Exception {
		// Polls for up to about 5 seconds until the value stored under date in the InitTag
		// preferences equals today as yyyy-MM-dd.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		for (int i = 0; i < 50 && !today.equals(app.getSharedPreferences("InitTag", 0).getString("date", "")); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void dailyStartReport() throws Exception {
		awaitMarked();
		InitReporter.getInstance().init(app); // 启动时已发：当天不再发
		assertNull(reports.next(1));

		// An older stored date makes the start-up report due again.
		app.getSharedPreferences("InitTag", 0).edit().putString("date", "2016-10-09").commit(); // 第二天
		// A 500 answer leaves the date unmarked, so the next init sends the report again.
		reports.code = 500;
		InitReporter.getInstance().init(app);
		String post = reports.next(5); // 被拒：下次 init 再发
		for (String part : new String[] { "head=", "\"appkey\":\"YOUR_BUGRPT_APP_ID\"", "&data=", "\"appname\":\"全民十三水\"",
				"\"appver\":\"1.0\"", "\"packagename\":\"cn.com.gardalix.QMSSS20161009\"", "\"os\":\"Android\"",
				"\"osversion\":\"15\"", "\"model\":\"robolectric\"", "\"company\":\"robolectric\"", "\"network\":" }) {
			assertTrue(part + " in " + post, post.contains(part));
		}
		reports.code = 200;
		InitReporter.getInstance().init(app);
		assertNotNull(reports.next(5));
		awaitMarked();
		InitReporter.getInstance().init(app); // 当天已发
		assertNull(reports.next(1));
	}

	@Test
	public void logFilesAndUpload() throws Exception {
		LogFileManager logs = LogFileManager.getInstance();
		File dir = new File(app.getFilesDir(), "logs");
		// writeLog ends the content with a newline, so the text reads back with a trailing
		// newline.
		assertTrue(logs.writeLog("第一行\nline 2", dir.getPath()));
		File written = dir.listFiles()[0];
		assertEquals("第一行\nline 2\n", logs.readFile(written.getPath()));
		// Empty content or a null folder returns false and writes nothing, leaving one file.
		assertFalse(logs.writeLog("", dir.getPath()));
		assertFalse(logs.writeLog("x", null));
		assertEquals(1, dir.list().length);

		Files.write(new File(dir, "log2").toPath(), "two".getBytes());
		reports.code = 500;
		// Two files are waiting, yet the first rejected post ends the pass and both files stay.
		logs.scheduleUpload(dir.getPath());
		assertNotNull(reports.next(5));
		assertNull(reports.next(1)); // 第一次被拒即停
		assertEquals(2, dir.list().length);

		// A 200 KiB file is never posted, yet it is gone afterwards along with the two files that
		// were sent.
		Files.write(new File(dir, "big").toPath(), new byte[200 * 1024]);
		reports.code = 200;
		logs.scheduleUpload(dir.getPath());
		String a = reports.next(5), b = reports.next(5);
		assertTrue(a + b, (a + b).contains("line 2") && (a + b).contains("two"));
		assertNull(reports.next(1)); // 大文件不发
		assertEquals(0, dir.list().length);

		for (int i = 0; i < 12; i++) assertTrue(logs.writeLog("r" + i, dir.getPath()));
		assertEquals(12, dir.list().length); // 同一毫秒写下的也各成一份
		logs.scheduleUpload(dir.getPath());
		// Ten posts and then nothing: one pass sends at most 10 of the 12 files.
		for (int i = 0; i < 10; i++) assertNotNull(reports.next(5));
		assertNull(reports.next(1)); // 一次至多 10 份
		logs.scheduleUpload(dir.getPath());
		logs.scheduleUpload(dir.getPath()); // 两次上传先后进行：剩下的 2 份各发一次
		assertNotNull(reports.next(5));
		assertNotNull(reports.next(5));
		assertNull(reports.next(1));
		assertEquals(0, dir.list().length);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// isNetworkConnected turns false only once both mobile and Wi-Fi are disconnected, and
		// turns true again when Wi-Fi alone connects.
		assertTrue(LogFileManager.isNetworkConnected(app));
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type,
					0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(LogFileManager.isNetworkConnected(app));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(LogFileManager.isNetworkConnected(app));
	}

	@Test
	public void nativeLibrariesAndBreadcrumbs() throws Exception {
		// Packs an apk whose entry lib/<first supported ABI>/libqmsss.so holds the bytes of a
		// shared library from the running JDK.
		String abi = "lib/" + Build.SUPPORTED_ABIS[0] + "/";
		File apk = new File(app.getFilesDir(), "app.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry(abi + "libqmsss.so"));
			zip.write(Files.readAllBytes(new File(System.getProperty("java.home"), "lib/libprefs.so").toPath()));
		}
		// Pointing sourceDir at this zip makes ReLinker look for library entries in it.
		app.getApplicationInfo().sourceDir = apk.getPath();
		ReLinker.loadLibrary(app, "qmsss");
		// The library is unpacked into the app's lib directory as libqmsss.so.
		assertTrue(new File(app.getDir("lib", 0), "libqmsss.so").exists());

		try {
			ReLinker.loadLibrary(app, "absent");
			fail();
		} catch (ReLinker.MissingLibraryException e) {
			// The exception message is the entry path that was looked for in the apk.
			assertEquals(abi + "libabsent.so", e.getMessage());
		}
		// Both ReLinker calls left breadcrumbs, so this report carries the missing-library entry
		// and the unpack entry.
		CrashHandler.getInstance().writeReport("boom", "java", "crash");
		String log = uploaded();
		assertTrue(log, log.contains("breadcrumb:missing library:" + abi + "libabsent.so"));
		assertTrue(log, log.contains("breadcrumb:unpackLibrary: Library Entry:" + abi + "libqmsss.so"));

		// A null context or an empty library name is rejected with IllegalArgumentException.
		for (Object[] bad : new Object[][] { { null, "x" }, { app, "" } }) {
			try {
				ReLinker.loadLibrary((Context) bad[0], (String) bad[1]);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
