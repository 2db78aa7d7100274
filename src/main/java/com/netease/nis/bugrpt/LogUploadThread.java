/*
 * Uploads the log files found in one directory to ReportUrls.logUpload and deletes each file after
 * a successful post. A file that is too long is deleted without being sent. A run stops at the
 * first failed post or after ten uploads, whichever comes first.
 */
package com.netease.nis.bugrpt;

import java.io.File;

public final class LogUploadThread extends Thread {
	/**
	 * The limit is 204800 and is compared with the string's character count, not its size in
	 * bytes.
	 */
	private static final int MAX_LOG_SIZE = 200 * 1024;
	private static final int MAX_UPLOADS = 10;
	final LogFileManager owner;
	private String dir;

	public LogUploadThread(LogFileManager owner, String dir) {
		this.owner = owner;
		this.dir = dir;
	}

	@Override
	public final void run() {
		try {

			int uploadCount = 0;
			File fileDir = new File(dir);
			File files[] = fileDir.listFiles();
			if ((files != null) && (files.length > 0)) {
				for (File file : files) {
					if (file.isFile()) {
						String filePath = file.getAbsolutePath();
						String log = this.owner.readFile(filePath);
						// Logs of 204800 characters or more fall to the else branch and are
						// deleted unsent.
						if (log.length() < MAX_LOG_SIZE) {
							boolean uploadResult = HttpUtil.post(log, ReportUrls.logUpload, true);
							if (uploadResult) {
								file.delete();
								uploadCount++;
								// Files left over after ten uploads stay on disk for a later
								// scheduled run. listFiles gives no fixed order, so which files go
								// first is not defined.
								if (uploadCount >= MAX_UPLOADS) {
									break;
								}
							} else {// 上传失败则停止上传
								// The failed file and any not yet visited are kept for a later
								// run.
								break;
							}
						} else {
							file.delete();
						}
					}
				}
			}
		} catch (Exception ex) {

		}
	}
}
