/*
 * 替代实现（replacement）：SmartFoxServer 2X Java 客户端 API 的一小部分，只有项目调用的成员。
 * 没有仓库提供它；这里经真实的 TCP 连接收发，带类型的值按放入时的类型过线。
 */
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.entities.Room;

public class ExtensionRequest implements IRequest {
	private final Object[] message;

	/** room 为 null 时请求发给 zone 扩展，否则带上房间名 */
	public ExtensionRequest(String extCmd, ISFSObject params, Room room) {
		message = new Object[] { "ext", extCmd, params, room == null ? null : room.getName() };
	}

	@Override
	public Object[] getMessage() {
		return message;
	}
}
