/*
 * 替身（stand-in）：cocos2d-x 引擎的 Cocos2dxActivity。
 * 引擎（GL 线程、Lua 虚拟机）不在此重建；runOnGLThread 直接在调用线程运行任务。
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(final Runnable runnable) {
		runnable.run();
	}
}
