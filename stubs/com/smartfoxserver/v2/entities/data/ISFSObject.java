/*
 * 替代实现（replacement）：SmartFoxServer 2X Java 客户端 API 的一小部分，只有项目调用的成员。
 * 没有仓库提供它；这里经真实的 TCP 连接收发，带类型的值按放入时的类型过线。
 */
package com.smartfoxserver.v2.entities.data;

import java.util.Collection;

public interface ISFSObject {
	Boolean getBool(String key);

	Integer getInt(String key);

	Long getLong(String key);

	Float getFloat(String key);

	Double getDouble(String key);

	String getUtfString(String key);

	ISFSObject getSFSObject(String key);

	ISFSArray getSFSArray(String key);

	Collection<Integer> getIntArray(String key);

	Collection<Long> getLongArray(String key);

	Collection<String> getUtfStringArray(String key);

	void putBool(String key, boolean value);

	void putInt(String key, int value);

	void putLong(String key, long value);

	void putFloat(String key, float value);

	void putDouble(String key, double value);

	void putUtfString(String key, String value);

	void putSFSObject(String key, ISFSObject value);

	void putSFSArray(String key, ISFSArray value);

	void putIntArray(String key, Collection<Integer> value);

	void putLongArray(String key, Collection<Long> value);

	void putUtfStringArray(String key, Collection<String> value);
}
