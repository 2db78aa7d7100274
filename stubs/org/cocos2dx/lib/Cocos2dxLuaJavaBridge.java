/*
 * 替身（stand-in）：cocos2d-x 的 Lua 桥。此处站着接收消息的 Lua 脚本：
 * 每次调用按顺序留下，供扮演 Lua 的一方（示例、测试）取走，需要时等待。
 */
package org.cocos2dx.lib;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Cocos2dxLuaJavaBridge {

	/** 一次交给 Lua 的调用 */
	public static final class Call {
		public final int functionId;
		public final String value;

		Call(int functionId, String value) {
			this.functionId = functionId;
			this.value = value;
		}
	}

	private static final LinkedBlockingQueue<Call> calls = new LinkedBlockingQueue<Call>();

	public static int callLuaFunctionWithString(int functionId, String value) {
		calls.add(new Call(functionId, value));
		return 0;
	}

	/** 取下一次调用，最多等 seconds 秒；没有则为 null */
	public static Call take(long seconds) throws InterruptedException {
		return calls.poll(seconds, TimeUnit.SECONDS);
	}

	/** 丢掉尚未取走的调用 */
	public static void clear() {
		calls.clear();
	}
}
