/*
 * Stores log entries as individual files in a directory and uploads them later. writeLog creates a
 * uniquely named "log<millis>" file for each entry. scheduleUpload queues a LogUploadThread on a
 * single-thread executor after intervalMillis, and that thread reads each file back through
 * readFile. A shared ReentrantLock stops this instance's writes and reads from interleaving.
 */
package com.netease.nis.bugrpt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class LogFileManager {
	private static LogFileManager instance = null;

	/**
	 * Taken by both readFile and writeLog, so a file is never read while another call on this
	 * instance is writing.
	 */
	private ReentrantLock lock = new ReentrantLock();
	// 只有一个上传线程：各次上传先后进行
	private ScheduledThreadPoolExecutor service = new ScheduledThreadPoolExecutor(1);

	private LogFileManager() {
	}

	public static LogFileManager getInstance() {
		if (instance == null) {
			instance = new LogFileManager();
		}
		return instance;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. A null array, or an exception such as
	 * a missing permission, yields false.
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager cm = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
			NetworkInfo[] ns = cm.getAllNetworkInfo();
			if (ns != null) {
				for (int i = 0; i < ns.length; i++) {
					NetworkInfo.State nis = ns[i].getState();

					if (nis == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception ex) {

		}
		return false;
	}

	private static boolean fileExists(String pathString) {
		if (pathString == null) {
			return false;
		}
		boolean result = false;
		File file = new File(pathString);

		if (file.exists()) {
			result = true;
		}

		return result;
	}

	/**
	 * A missing or null path returns an empty string. Otherwise every line gets a "\n" appended,
	 * so a file holding "a\nb" comes back as "a\nb\n". If an IOException occurs, the text read so
	 * far is returned.
	 */
	final String readFile(String pathString) {
		String result = "";
		if (!fileExists(pathString)) {
			return result;
		}
		BufferedReader reader = null;
		StringBuffer fileString = new StringBuffer();
		try {
			lock.lock();
			reader = new BufferedReader(new FileReader(pathString));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				fileString.append(tempString + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// The lock is acquired before anything inside try can throw, so unlocking in finally
			// always matches a held lock.
			lock.unlock();
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}
		return fileString.toString();
	}

	/**
	 * The default delay is 20000 ms, or 20 seconds, from scheduling to the start of an upload.
	 */
	private long intervalMillis = 20000;

	public final void setIntervalSeconds(long seconds) {
		// Converts seconds to milliseconds, e.g. 30 becomes 30000. The change affects only uploads
		// scheduled afterwards.
		this.intervalMillis = (seconds * 1000);
	}

	public final void scheduleUpload(String dir) {
		// Schedules nothing unless the directory exists. Each call queues another delayed task,
		// and the single executor thread runs these tasks one after another.
		if (fileExists(dir)) {
			service.schedule(new LogUploadThread(this, dir), this.intervalMillis,
					TimeUnit.MILLISECONDS);
		}
	}

	public final boolean writeLog(String log, String dir) {
		boolean result = false;
		// A null directory or an empty log returns false without creating anything.
		if ((dir == null) || "".equals(log)) {
			return result;
		}
		File fileDir = new File(dir);
		if (!fileDir.exists()) {
			// mkdir creates only the last path element, so the parent directory must already
			// exist.
			fileDir.mkdir();
		}

		long time = System.currentTimeMillis();
		String pathString = dir + File.separator + "log" + Long.valueOf(time).toString();
		try {
			lock.lock();
			File file = new File(pathString);
			// createNewFile returns false when the name is already taken, so the timestamp is
			// bumped until a free name is found, e.g. log1000 taken leads to log1001. Holding the
			// lock keeps two writes on this instance from picking the same name.
			while (!file.createNewFile()) {// 这一毫秒已有一份：用下一个名字
				file = new File(dir + File.separator + "log" + Long.valueOf(++time).toString());
			}
			// The file is opened in overwrite mode and receives the log followed by one line
			// separator.
			BufferedWriter output = new BufferedWriter(new FileWriter(file, false));
			output.write(log);
			output.newLine();
			output.flush();
			output.close();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			lock.unlock();
		}
		return result;
	}
}
