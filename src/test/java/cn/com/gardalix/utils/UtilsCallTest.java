/*
 * Robolectric tests for the Java side of the Lua bridge, called through UtilsCall, HallSfs and
 * AppActivity. They cover device status, the clipboard, going to the background, and WeChat login,
 * pay and share. Each call answers Lua by queuing a message under a callback id, which is read
 * back with next and compared by assertLua. WeChat requests are read from the sent list of the API
 * object that AppActivity.getWXAPI returns. Replies are simulated by launching WXEntryActivity
 * with result extras.
 */
package cn.com.gardalix.utils;

import static org.cocos2dx.lua.Lua.assertLua;
import static org.cocos2dx.lua.Lua.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import cn.com.gardalix.QMSSS20161009.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.HallSfs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** 设备状态、剪贴板、进入后台与微信：经 UtilsCall、HallSfs、AppActivity 与微信替身 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // 真实解码图片：不是图片的文件解不出来
public class UtilsCallTest {
	/**
	 * Callback ids: UtilsCall answers under FID once initUtilsCall(FID) has run, and hall calls
	 * answer under the id given to connectSfs or wchatLogin.
	 */
	static final int FID = 5, HALL = 6;
	ActivityController<AppActivity> controller;
	AppActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		Cocos2dxLuaJavaBridge.clear();
		UtilsCall.initUtilsCall(FID);
	}

	List<?> sent() {
		return ((WXAPIFactory.StandIn) AppActivity.getWXAPI()).sent;
	}

	/**
	 * Registers a package named com.tencent.mm with the shadow package manager. Until a test calls
	 * this, login and link sharing answer WECHAT_NOT_IINSTALL and send nothing.
	 */
	void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
	}

	@Test
	public void networkAndBattery() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Pairs of network type and expected Lua value: Wi-Fi gives 1, mobile gives 2, and no
		// active network, checked below, gives 0.
		int[][] cases = { { ConnectivityManager.TYPE_WIFI, 1 }, { ConnectivityManager.TYPE_MOBILE, 2 } };
		for (int[] c : cases) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, c[0], 0,
					true, NetworkInfo.State.CONNECTED));
			UtilsCall.getNetStatus();
			assertLua("{cmd:NET_WORK_TYPE,value:" + c[1] + "}", next(FID));
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		UtilsCall.getNetStatus();
		assertLua("{cmd:NET_WORK_TYPE,value:0}", next(FID));

		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
		UtilsCall.getBatteryValue();
		assertLua("{cmd:BATTERY_VALUE,value:15}", next(FID));
	}

	@Test
	public void copyToClipboard() {
		ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		UtilsCall.systemCopy("房号 123");
		assertEquals("房号 123", cm.getText().toString());
		HallSfs.copy("邀请码 9");
		assertEquals("邀请码 9", cm.getText().toString());
	}

	@Test
	public void backgroundTellsLuaConnectedOrNot() throws Exception {
		GameServer server = new GameServer("QMSSS");
		HallSfs.connectSfs(HALL, "localhost", server.getPort(), 1);
		assertLua("{cmd:CONNECT_SUCCESS,id:1}", next(HALL));
		// Pausing sends BACK_GROUNDER to the hall id whether or not the hall is connected. After
		// distoryCommunication, a new connectSfs still succeeds with its new id.
		controller.pause();
		assertLua("{cmd:BACK_GROUNDER}", next(HALL));
		controller.resume();
		HallSfs.distoryCommunication();
		controller.pause();
		assertLua("{cmd:BACK_GROUNDER}", next(HALL));
		HallSfs.connectSfs(HALL, "localhost", server.getPort(), 2);
		assertLua("{cmd:CONNECT_SUCCESS,id:2}", next(HALL));
		HallSfs.distoryCommunication();
		server.close();
	}

	@Test
	public void weChatLogin() throws Exception {
		HallSfs.distoryCommunication();
		UtilsCall.wchatLogin("sss", "snsapi_userinfo");
		assertLua("{cmd:WCHAT_ERROR,data:WECHAT_NOT_IINSTALL}", next(FID));
		HallSfs.wchatLogin("sss", "snsapi_userinfo", HALL); // 大厅尚未连接
		assertLua("{cmd:WCHAT_ERROR,data:WECHAT_NOT_IINSTALL}", next(HALL));
		// Neither not-installed call reached the API.
		assertTrue(sent().isEmpty());

		installWeChat();
		UtilsCall.wchatLogin("sss", "scope1");
		HallSfs.wchatLogin("nn", "scope2", HALL);
		assertEquals(2, sent().size());
		SendAuth.Req a = (SendAuth.Req) sent().get(0), b = (SendAuth.Req) sent().get(1);
		// The first argument becomes the request state and the second its scope, so ("sss",
		// "scope1") yields scope scope1 and state sss.
		assertEquals("scope1 sss scope2 nn", a.scope + " " + a.state + " " + b.scope + " " + b.state);
	}

	@Test
	public void weChatPayIsSentAndNeverAnsweredAsPaid() throws Exception {
		// Pay needs no install check, so both calls reach the API. The timestamp is passed as a
		// string, and packageValue is fixed to Sign=WXPay.
		UtilsCall.wchatPay("app", "nonce", "sign", "123", "prepay", "partner");
		HallSfs.wchatPay("app2", "nonce2", "sign2", "456", "prepay2", "partner2");
		String[] expected = { "app nonce sign 123 prepay partner Sign=WXPay",
				"app2 nonce2 sign2 456 prepay2 partner2 Sign=WXPay" };
		for (int i = 0; i < 2; i++) {
			PayReq p = (PayReq) sent().get(i);
			assertEquals(expected[i], String.join(" ", p.appId, p.nonceStr, p.sign, p.timeStamp, p.prepayId, p.partnerId,
					p.packageValue));
		}
		// Nothing is queued under id 1, so sending a pay request produces no answer to Lua.
		assertNull(Cocos2dxLuaJavaBridge.take(1));
	}

	@Test
	public void shareLink() throws Exception {
		// The last argument picks the scene: 1 gives WXSceneTimeline and 0 gives WXSceneSession.
		UtilsCall.shearLink("http://x", "t", "d", 1);
		assertLua("{cmd:WCHAT_ERROR,data:WECHAT_NOT_IINSTALL}", next(FID));
		assertTrue(sent().isEmpty());
		installWeChat();
		UtilsCall.shearLink("http://a", "t1", "d1", 1);
		HallSfs.shearLink("http://b", "t2", "d2", 0);
		int[] scenes = { SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession };
		for (int i = 0; i < 2; i++) {
			SendMessageToWX.Req req = (SendMessageToWX.Req) sent().get(i);
			assertEquals(scenes[i], req.scene);
			assertEquals("http://" + "ab".charAt(i) + " t" + (i + 1) + " d" + (i + 1),
					((WXWebpageObject) req.message.mediaObject).webpageUrl + " " + req.message.title + " "
							+ req.message.description);
			assertSize120(req.message.thumbData);
		}
	}

	/**
	 * Decodes the thumbnail bytes and requires exactly 120 by 120 pixels. A failed decode also
	 * fails here.
	 */
	static void assertSize120(byte[] png) {
		Bitmap thumb = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals("120x120", thumb.getWidth() + "x" + thumb.getHeight());
	}

	@Test
	public void sharePicture() throws Exception {
		installWeChat();
		// Each width is shared twice, first by UtilsCall with scene 1 and then by HallSfs with
		// scene 0, giving requests 0 to 3.
		int[] widths = { 300, 120 }; // 120x120：缩略图就是原图
		for (int w : widths) {
			File picture = new File(activity.getFilesDir(), w + ".png");
			FileOutputStream out = new FileOutputStream(picture);
			Bitmap.createBitmap(w, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			UtilsCall.shareScene(picture.getPath(), "t", "d", 1);
			HallSfs.shareScene(picture.getPath(), "t", "d", 0);
		}
		File notAPicture = new File(activity.getFilesDir(), "note.txt");
		// An empty text file does not decode as an image, so neither share of it is sent and the
		// total stays 4.
		new FileOutputStream(notAPicture).close();
		UtilsCall.shareScene(notAPicture.getPath(), "t", "d", 1);
		HallSfs.shareScene(notAPicture.getPath(), "t", "d", 1);
		assertEquals(4, sent().size());
		for (int i = 0; i < 4; i++) {
			SendMessageToWX.Req req = (SendMessageToWX.Req) sent().get(i);
			// Even requests came from UtilsCall with scene 1 and odd ones from HallSfs with scene
			// 0; for example, i = 3 expects 1 - 1 = 0.
			assertEquals(1 - i % 2, req.scene);
			byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
			// The image data keeps the source width, widths[i / 2], while the thumbnail is always
			// 120x120.
			assertEquals(widths[i / 2], BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
			assertSize120(req.message.thumbData);
		}
	}

	@Test
	public void weChatReplies() throws Exception {
		// Each row is an error code, a reply type and the expected Lua message. Code 0 with type 1
		// passes the code and the app ID, and code 0 with any other type is a plain success. Each
		// negative code maps to its own error name, with -9 falling to ERROR_UNKNOWN.
		Object[][] cases = { { 0, 1, "{cmd:WCHAT_AUTH_SUCCESS,appid:YOUR_WECHAT_APP_ID,code:c1}" },
				{ 0, 2, "{cmd:WCHAT_OTHER_SUCCESS}" }, { -4, 1, "{cmd:WCHAT_ERROR,data:ERROR_AUTH_DENIED}" },
				{ -2, 1, "{cmd:WCHAT_ERROR,data:ERROR_USER_CANCEL}" }, { -3, 2, "{cmd:WCHAT_ERROR,data:ERROR_SENT_FAILED}" },
				{ -5, 2, "{cmd:WCHAT_ERROR,data:ERROR_UNSUPPORT}" }, { -1, 2, "{cmd:WCHAT_ERROR,data:ERROR_COMMON}" },
				{ -9, 2, "{cmd:WCHAT_ERROR,data:ERROR_UNKNOWN}" } };
		for (Object[] c : cases) {
			Intent reply = new Intent(activity, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_ERR_CODE, (int) c[0])
					.putExtra(WXAPIFactory.EXTRA_TYPE, (int) c[1]).putExtra(WXAPIFactory.EXTRA_CODE, "c1");
			// Launching WXEntryActivity with the reply extras makes it answer Lua under FID and
			// then finish itself.
			WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
			assertLua((String) c[2], next(FID));
			assertTrue(entry.isFinishing());
		}
	}
}
