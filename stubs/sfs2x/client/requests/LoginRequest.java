/*
 * 替代实现（replacement）：SmartFoxServer 2X Java 客户端 API 的一小部分，只有项目调用的成员。
 * 没有仓库提供它；这里经真实的 TCP 连接收发，带类型的值按放入时的类型过线。
 */
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public class LoginRequest implements IRequest {
	private final Object[] message;

	public LoginRequest(String userName, String password, String zoneName, ISFSObject params) {
		message = new Object[] { "login", userName, password, zoneName, params };
	}

	@Override
	public Object[] getMessage() {
		return message;
	}
}
