/*
 * 替代实现（replacement）：SmartFoxServer 2X Java 客户端 API 的一小部分，只有项目调用的成员。
 * 没有仓库提供它；这里经真实的 TCP 连接收发，带类型的值按放入时的类型过线。
 */
package com.smartfoxserver.v2.entities.data;

public interface ISFSArray {
	int size();

	ISFSObject getSFSObject(int index);

	void addSFSObject(ISFSObject value);
}
