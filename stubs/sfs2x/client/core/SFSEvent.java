/*
 * 替代实现（replacement）：SmartFoxServer 2X Java 客户端 API 的一小部分，只有项目调用的成员。
 * 没有仓库提供它；这里经真实的 TCP 连接收发，带类型的值按放入时的类型过线。
 */
package sfs2x.client.core;

import java.util.Map;

public class SFSEvent extends BaseEvent {
	public static final String CONNECTION = "connection";
	public static final String CONNECTION_LOST = "connectionLost";
	public static final String LOGIN = "login";
	public static final String LOGIN_ERROR = "loginError";
	public static final String LOGOUT = "logout";
	public static final String ROOM_JOIN = "roomJoin";
	public static final String ROOM_JOIN_ERROR = "roomJoinError";
	public static final String USER_ENTER_ROOM = "userEnterRoom";
	public static final String USER_EXIT_ROOM = "userExitRoom";
	public static final String USER_VARIABLES_UPDATE = "userVariablesUpdate";
	public static final String ROOM_VARIABLES_UPDATE = "roomVariablesUpdate";
	public static final String EXTENSION_RESPONSE = "extensionResponse";

	public SFSEvent(String type, Map<String, Object> arguments) {
		super(type, arguments);
	}
}
