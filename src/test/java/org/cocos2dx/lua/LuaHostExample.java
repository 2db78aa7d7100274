/*
 * Runs the app once as the Lua script would, without asserting anything. It starts AppActivity
 * under Robolectric, sends a battery broadcast and scripts the game server's SG004 reply to CG004.
 * It then calls UtilsCall and HallSfs in Lua's order and prints one message after each call. A
 * call that sends Lua nothing prints a placeholder after waiting up to ten seconds.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.Lua.arr;
import static org.cocos2dx.lua.Lua.obj;

import android.content.Intent;
import android.os.BatteryManager;

import cn.com.gardalix.utils.UtilsCall;

import gameserver.GameServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 示例：扮演 Lua 脚本一方。启动 AppActivity 与游戏服务器替身，
 * 依 Lua 的顺序调用 Java，并打印 Lua 收到的每条消息。
 * 运行：mvn -q test -Dtest=LuaHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class LuaHostExample {

	@Test
	public void playTheLuaSide() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// 设备：电池广播
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

		// 游戏服务器替身：为 CG004 写好 SG004 的回答（一个用户，两个游戏）
		GameServer server = new GameServer("QMSSS");
		// The reply is scripted before any call, so it is ready whenever a CG004 request arrives.
		server.script("CG004", "SG004", obj("s", 1,
				"userInfo", obj("id", 10001, "name", "player1", "nike", "阿水", "gold", 5000L, "platmoney", 20L,
						"bankGold", 300L, "head", 3, "headUrl", "http://localhost/head/3.png", "phone", "13800000000",
						"diamond", 12L, "reddiamond", 1L, "level", 7, "sex", 1, "fsign", "十三水", "age", 30, "first", 0,
						"score", 150, "mlnum", 2, "shootnum", 4, "swat", 1, "special", 0, "sdragon", 0, "odragon", 0),
				"gameList", arr(
						obj("id", 1, "status", 1, "zoneName", "SSS", "ip", "localhost", "type", 1, "port", 9933),
						obj("id", 2, "status", 1, "zoneName", "SSS100", "ip", "localhost", "type", 2, "port", 9934))));

		UtilsCall.initUtilsCall(1);
		// This runs after the sticky battery broadcast, which carries level 80 of scale 100.
		UtilsCall.getBatteryValue();
		print();
		// The server listens on its own port, which is passed here in place of a fixed one.
		HallSfs.connectSfs(2, "localhost", server.getPort(), 1);
		print();
		HallSfs.login("player1", "secret", "QMSSS", 0);
		print();
		HallSfs.initGame();
		print();

		HallSfs.distoryCommunication();
		server.close();
	}

	private static void print() throws InterruptedException {
		// Each print takes only one message, so any extra message stays queued and is shown by the
		// next print.
		Cocos2dxLuaJavaBridge.Call call = Cocos2dxLuaJavaBridge.take(10);
		System.out.println(call == null ? "(Lua got nothing)" : "Lua " + call.functionId + " <- " + call.value);
	}
}
