/*
 * 替代实现（replacement）：SmartFoxServer 2X Java 客户端 API 的一小部分，只有项目调用的成员。
 * 没有仓库提供它；这里经真实的 TCP 连接收发，带类型的值按放入时的类型过线。
 */
package com.smartfoxserver.v2.entities.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SFSArray implements ISFSArray, Serializable {
	private static final long serialVersionUID = 1L;

	private final ArrayList<ISFSObject> items = new ArrayList<ISFSObject>();

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public ISFSObject getSFSObject(int index) {
		return items.get(index);
	}

	@Override
	public void addSFSObject(ISFSObject value) {
		items.add(value);
	}

	@Override
	public String toString() {
		// Items are listed in ArrayList form here, whereas the SmartFoxServer SFSArray prints only
		// a size summary.
		return items.toString();
	}
}
