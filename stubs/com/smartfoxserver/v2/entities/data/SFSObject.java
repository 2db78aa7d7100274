/*
 * 替代实现（replacement）：SmartFoxServer 2X Java 客户端 API 的一小部分，只有项目调用的成员。
 * 没有仓库提供它；这里经真实的 TCP 连接收发，带类型的值按放入时的类型过线。
 */
package com.smartfoxserver.v2.entities.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** 名字到带类型值的表；取不存在的名字得 null，取类型不符的值抛 ClassCastException */
public class SFSObject implements ISFSObject, Serializable {
	private static final long serialVersionUID = 1L;

	private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

	@SuppressWarnings("unchecked")
	private <T> T get(String key) {
		return (T) values.get(key);
	}

	@Override
	public Boolean getBool(String key) {
		return get(key);
	}

	@Override
	public Integer getInt(String key) {
		return get(key);
	}

	@Override
	public Long getLong(String key) {
		return get(key);
	}

	@Override
	public Float getFloat(String key) {
		return get(key);
	}

	@Override
	public Double getDouble(String key) {
		return get(key);
	}

	@Override
	public String getUtfString(String key) {
		return get(key);
	}

	@Override
	public ISFSObject getSFSObject(String key) {
		return get(key);
	}

	@Override
	public ISFSArray getSFSArray(String key) {
		return get(key);
	}

	@Override
	public Collection<Integer> getIntArray(String key) {
		return get(key);
	}

	@Override
	public Collection<Long> getLongArray(String key) {
		return get(key);
	}

	@Override
	public Collection<String> getUtfStringArray(String key) {
		return get(key);
	}

	@Override
	public void putBool(String key, boolean value) {
		values.put(key, value);
	}

	@Override
	public void putInt(String key, int value) {
		values.put(key, value);
	}

	@Override
	public void putLong(String key, long value) {
		values.put(key, value);
	}

	@Override
	public void putFloat(String key, float value) {
		values.put(key, value);
	}

	@Override
	public void putDouble(String key, double value) {
		values.put(key, value);
	}

	@Override
	public void putUtfString(String key, String value) {
		values.put(key, value);
	}

	@Override
	public void putSFSObject(String key, ISFSObject value) {
		values.put(key, value);
	}

	@Override
	public void putSFSArray(String key, ISFSArray value) {
		values.put(key, value);
	}

	@Override
	public void putIntArray(String key, Collection<Integer> value) {
		values.put(key, new ArrayList<Integer>(value));
	}

	@Override
	public void putLongArray(String key, Collection<Long> value) {
		values.put(key, new ArrayList<Long>(value));
	}

	@Override
	public void putUtfStringArray(String key, Collection<String> value) {
		values.put(key, new ArrayList<String>(value));
	}

	/** 每个值带上类型名，如 {s=Integer:1, gold=Long:5} */
	@Override
	public String toString() {
		// Tests compare sent params by this text, so its form matters. This stub lists every key
		// with its value's type, unlike the SmartFoxServer SFSObject, whose toString gives only a
		// size summary.
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			sb.append(sb.length() > 1 ? ", " : "").append(entry.getKey()).append("=")
					.append(value == null ? "null" : value.getClass().getSimpleName() + ":" + value);
		}
		return sb.append("}").toString();
	}
}
