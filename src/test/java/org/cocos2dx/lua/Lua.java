/*
 * Plays the Lua side of the tests. obj and arr build SmartFox objects from loose arguments, next
 * takes the next message the Java side sent through Cocos2dxLuaJavaBridge, and assertLua compares
 * two JSON objects key by key. check chains these steps in order: it scripts the server's answer,
 * runs the call, reads what the server received and then reads what Lua received.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import gameserver.GameServer;

import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/** 测试里扮演 Lua 脚本与游戏服务器操作者的一方 */
public final class Lua {

	/** 由名/值对写一个 SFSObject，按值的 Java 类型选 put 方法 */
	@SuppressWarnings("unchecked")
	public static SFSObject obj(Object... kv) {
		SFSObject o = new SFSObject();
		// kv must hold key, value pairs. An odd length throws ArrayIndexOutOfBoundsException, and
		// a key that is not a String throws ClassCastException.
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			// Any value not matched by the earlier types is taken as a List whose first element
			// picks the array type. An empty list throws IndexOutOfBoundsException, a null value
			// throws NullPointerException, and a type such as Short throws ClassCastException.
			Object v = kv[i + 1];
			if (v instanceof Integer) o.putInt(k, (Integer) v);
			else if (v instanceof Long) o.putLong(k, (Long) v);
			else if (v instanceof String) o.putUtfString(k, (String) v);
			else if (v instanceof Boolean) o.putBool(k, (Boolean) v);
			else if (v instanceof Double) o.putDouble(k, (Double) v);
			else if (v instanceof Float) o.putFloat(k, (Float) v);
			else if (v instanceof ISFSObject) o.putSFSObject(k, (ISFSObject) v);
			else if (v instanceof ISFSArray) o.putSFSArray(k, (ISFSArray) v);
			else if (((List<?>) v).get(0) instanceof Long) o.putLongArray(k, (List<Long>) v);
			else if (((List<?>) v).get(0) instanceof String) o.putUtfStringArray(k, (List<String>) v);
			else o.putIntArray(k, (List<Integer>) v);
		}
		return o;
	}

	public static SFSArray arr(SFSObject... items) {
		SFSArray a = new SFSArray();
		for (SFSObject item : items) a.addSFSObject(item);
		return a;
	}

	/** Lua 收到的下一条消息（最多等 5 秒），须交给 functionId */
	public static JSONObject next(int functionId) throws Exception {
		Cocos2dxLuaJavaBridge.Call call = Cocos2dxLuaJavaBridge.take(5);
		assertNotNull("Lua got nothing", call);
		// The message text serves as the assertion message, so a message sent to the wrong
		// function shows its content in the failure.
		assertEquals(call.value, functionId, call.functionId);
		return new JSONObject(call.value);
	}

	/** 两个 JSON 的每个键与值都相同（expected 可不加引号，如 {cmd:SG008,s:1}） */
	public static void assertLua(String expected, JSONObject actual) throws Exception {
		assertEquals(flat(new JSONObject(expected)), flat(actual));
	}

	private static TreeMap<String, String> flat(JSONObject o) {
		TreeMap<String, String> m = new TreeMap<>();
		for (Iterator<String> keys = o.keys(); keys.hasNext();) {
			String k = keys.next();
			// Values are compared as text through String.valueOf. This makes 6 and '6' equal, and
			// nested objects and arrays compare by their JSON text. The TreeMap makes key order
			// irrelevant.
			m.put(k, String.valueOf(o.opt(k)));
		}
		return m;
	}

	/**
	 * 一行：服务器为 cmd 写好回答 answer（answerCmd 为 null 则不答）；call 之后服务器应收到 cmd、params 与房间 room；
	 * lua 不为 null 时 Lua 应收到它
	 */
	public static void check(GameServer server, int fid, Runnable call, String cmd, SFSObject params, String room,
			String answerCmd, SFSObject answer, String lua) throws Exception {
		// The answer is scripted before the call, so it is ready as soon as the request arrives.
		if (answerCmd != null) server.script(cmd, answerCmd, answer);
		call.run();
		// sent holds the request's command at index 1, its params at 2 and its room at 3; index 0
		// is not checked here.
		Object[] sent = server.next(5);
		assertNotNull(cmd + " not sent", sent);
		assertEquals(cmd, sent[1]);
		// Params compare by SFSObject.toString, which shows each value's type and keeps insertion
		// order. An Integer 7 against a Long 7, or keys in another order, therefore fail.
		assertEquals(cmd, params.toString(), sent[2].toString());
		assertEquals(cmd, room, sent[3]);
		if (lua != null) assertLua(lua, next(fid));
	}
}
