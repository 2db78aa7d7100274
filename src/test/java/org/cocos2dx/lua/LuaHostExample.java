package org.cocos2dx.lua;

import android.content.Intent;
import android.os.BatteryManager;

import cn.com.gardalix.utils.UtilsCall;

import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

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

		GameServer server = new GameServer("QMSSS");
		SFSObject user = new SFSObject();
		user.putInt("id", 10001);
		user.putUtfString("name", "player1");
		user.putUtfString("nike", "阿水");
		user.putLong("gold", 5000L);
		user.putLong("platmoney", 20L);
		user.putLong("bankGold", 300L);
		user.putInt("head", 3);
		user.putUtfString("headUrl", "http://localhost/head/3.png");
		user.putUtfString("phone", "13800000000");
		user.putLong("diamond", 12L);
		user.putLong("reddiamond", 1L);
		user.putInt("level", 7);
		user.putInt("sex", 1);
		user.putUtfString("fsign", "十三水");
		user.putInt("age", 30);
		user.putInt("first", 0);
		user.putInt("score", 150);
		user.putInt("mlnum", 2);
		user.putInt("shootnum", 4);
		user.putInt("swat", 1);
		user.putInt("special", 0);
		user.putInt("sdragon", 0);
		user.putInt("odragon", 0);
		SFSArray games = new SFSArray();
		games.addSFSObject(game(1, "SSS", 9933));
		games.addSFSObject(game(2, "SSS100", 9934));
		SFSObject answer = new SFSObject();
		answer.putInt("s", 1);
		answer.putSFSObject("userInfo", user);
		answer.putSFSArray("gameList", games);
		server.script("CG004", "SG004", answer);

		UtilsCall.initUtilsCall(1);
		UtilsCall.getBatteryValue();
		print();
		HallSfs.connectSfs(2, "localhost", server.getPort(), 1);
		print();
		HallSfs.login("player1", "secret", "QMSSS", 0);
		print();
		HallSfs.initGame();
		print();

		HallSfs.distoryCommunication();
		server.close();
	}

	private static SFSObject game(int id, String zone, int port) {
		SFSObject game = new SFSObject();
		game.putInt("id", id);
		game.putInt("status", 1);
		game.putUtfString("zoneName", zone);
		game.putUtfString("ip", "localhost");
		game.putInt("type", id);
		game.putInt("port", port);
		return game;
	}

	private static void print() throws InterruptedException {
		Cocos2dxLuaJavaBridge.Call call = Cocos2dxLuaJavaBridge.take(10);
		System.out.println(call == null ? "(Lua got nothing)" : "Lua " + call.functionId + " <- " + call.value);
	}
}
