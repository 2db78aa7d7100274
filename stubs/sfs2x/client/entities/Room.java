/*
 * 替代实现（replacement）：SmartFoxServer 2X Java 客户端 API 的一小部分，只有项目调用的成员。
 * 没有仓库提供它；这里经真实的 TCP 连接收发，带类型的值按放入时的类型过线。
 */
package sfs2x.client.entities;

import java.util.Map;

import sfs2x.client.entities.variables.RoomVariable;

public class Room {
	private final String name;
	private final Map<String, Object> variables;

	public Room(String name, Map<String, Object> variables) {
		this.name = name;
		this.variables = variables;
	}

	public String getName() {
		return name;
	}

	/** 没有这个变量时为 null */
	public RoomVariable getVariable(String varName) {
		return variables.containsKey(varName) ? new RoomVariable(variables.get(varName)) : null;
	}
}
