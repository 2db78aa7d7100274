/*
 * Posts a prebuilt init-report body to ReportUrls.initReport on its own thread. Only when
 * HttpUtil.post returns true does it record today's date through the owning InitReporter, so the
 * rest of that day's init calls skip the report.
 */
package com.netease.nis.bugrpt;

/**
 * 传一个http post 的正文给新线程，发送完毕后关闭
 */
public final class ReportSendThread extends Thread {

	private String body;
	final InitReporter owner;

	public ReportSendThread(InitReporter owner, String messageBody) {
		super();

		this.owner = owner;
		body = messageBody;
	}

	@Override
	public final void run() {
		// A thrown exception leaves the date unmarked, just like a failed post, so a later init
		// call will try again.
		try {
			if (HttpUtil.post(body, ReportUrls.initReport, true)) {
				this.owner.markReportedToday();
			}
		} catch (Exception ex) {

		}
	}
}
