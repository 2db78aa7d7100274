/*
 * Launcher activity for the game. onCreate stores the activity and a WeChat API handle in static
 * fields that getInstance and getWXAPI return, then starts crash reporting, and onPause notifies
 * HallSfs. It also reports the network type and battery level to callers.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;

import com.netease.nis.bugrpt.CrashHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 启动 Activity：Lua 脚本通过它取得当前活动、微信接口、网络与电量
 */
public class AppActivity extends Cocos2dxActivity {
	/** 微信 AppID（占位） */
	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/** 崩溃上报 AppID（占位） */
	public static final String BUGRPT_APP_ID = "YOUR_BUGRPT_APP_ID";

	/**
	 * Set in onCreate, so both static getters return null until the activity has been created.
	 */
	private static AppActivity _instance = null;
	private static IWXAPI _wxApi = null;

	public static AppActivity getInstance() {
		return _instance;
	}

	public static IWXAPI getWXAPI() {
		return _wxApi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_instance = this;
		_wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		CrashHandler.init(this, BUGRPT_APP_ID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HallSfs.backGrounder();
	}

	/**
	 * 网络类型：0 无网络，1 Wi-Fi，2 移动网络
	 */
	public int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as no network.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected network that is not Wi-Fi, including mobile or Ethernet, returns 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * 电量百分比
	 */
	public int getBatteryValue() {
		// Passing a null receiver reads the last sticky battery broadcast once without registering
		// a listener.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Integer division truncates; for example, level 37 with scale 50 gives 3700 / 50 = 74.
		return level * 100 / scale;
	}
}
