/*
 * Holds the mutable init and log-upload endpoints, which default to a local server.
 */
package com.netease.nis.bugrpt;

/**
 * 上报地址（设置项）：默认指向本机，不向外发送
 */
public final class ReportUrls {
	public static String initReport = "http://localhost:8080/bugrpt/init";
	public static String logUpload = "http://localhost:8080/bugrpt/log";
}
