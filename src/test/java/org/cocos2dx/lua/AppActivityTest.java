package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.nis.bugrpt.ReportUrls;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void launchKeepsTheActivityMakesWeChatOnceAndStartsTheCrashReporter() throws Exception {
		LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			posts.add(ex.getRequestURI().getPath() + "?" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		String defaultUrl = ReportUrls.initReport;
		ReportUrls.initReport = "http://localhost:" + server.getAddress().getPort() + "/init";
		try {
			AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
			assertSame(activity, AppActivity.getInstance());
			IWXAPI api = AppActivity.getWXAPI();
			assertSame(api, AppActivity.getWXAPI());
			assertEquals("YOUR_WECHAT_APP_ID", ((WXAPIFactory.StandIn) api).appId);

			String post = URLDecoder.decode(posts.poll(10, TimeUnit.SECONDS), "UTF-8");
			assertTrue(post, post.startsWith("/init?"));
			assertTrue(post, post.contains("\"appkey\":\"YOUR_BUGRPT_APP_ID\""));
			assertTrue(post, post.contains("\"packagename\":\"cn.com.gardalix.QMSSS20161009\""));
		} finally {
			ReportUrls.initReport = defaultUrl;
			server.stop(0);
		}
	}
}
