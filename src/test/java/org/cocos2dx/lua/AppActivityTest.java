/*
 * Launching AppActivity must register it as the current instance. It must create one WeChat API
 * object with the configured app ID, which later getWXAPI calls return again. It must also post
 * the crash reporter's start-up report, carrying the app key and package name, to the init URL.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.nis.bugrpt.ReportUrls;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void launchKeepsTheActivityMakesWeChatOnceAndStartsTheCrashReporter() throws Exception {
		try (LocalHttp reports = new LocalHttp()) {
			// initReport is set before the build because the launch itself sends the report.
			ReportUrls.initReport = reports.url("/init");
			AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
			assertSame(activity, AppActivity.getInstance());
			IWXAPI api = AppActivity.getWXAPI();
			assertSame(api, AppActivity.getWXAPI());
			assertEquals("YOUR_WECHAT_APP_ID", ((WXAPIFactory.StandIn) api).appId);

			String post = reports.next(10);
			assertTrue(post, post.startsWith("/init?"));
			assertTrue(post, post.contains("\"appkey\":\"YOUR_BUGRPT_APP_ID\""));
			assertTrue(post, post.contains("\"packagename\":\"cn.com.gardalix.QMSSS20161009\""));
		}
	}
}
