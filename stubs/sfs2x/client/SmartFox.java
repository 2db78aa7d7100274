/*
 * 替代实现（replacement）：SmartFoxServer 2X Java 客户端 API 的一小部分，只有项目调用的成员。
 * 没有仓库提供它；这里经真实的 TCP 连接收发，带类型的值按放入时的类型过线。
 */
package sfs2x.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sfs2x.client.core.IEventListener;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.requests.IRequest;

/**
 * 客户端：connect 在自己的线程里连上服务器，随后在这个线程里读服务器的消息并派发事件。
 * 线上的每条消息是一个序列化的 Object[]，第一项是消息名。
 */
public class SmartFox {
	private static final int CONNECT_TIMEOUT = 5000;

	private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<String, List<IEventListener>>();
	private volatile Socket socket;
	private volatile Socket connecting;
	private ObjectOutputStream out;
	private volatile Room lastJoinedRoom;

	public void addEventListener(String eventType, IEventListener listener) {
		List<IEventListener> list = listeners.get(eventType);
		if (list == null) {
			list = new CopyOnWriteArrayList<IEventListener>();
			listeners.put(eventType, list);
		}
		list.add(listener);
	}

	public void removeEventListener(String eventType, IEventListener listener) {
		List<IEventListener> list = listeners.get(eventType);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void connect(final String host, final int port) {
		final Socket s = new Socket();
		connecting = s;
		new Thread("SmartFox " + host + ":" + port) {
			@Override
			public void run() {
				ObjectInputStream in;
				try {
					s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
					synchronized (SmartFox.this) {
						out = new ObjectOutputStream(s.getOutputStream());
						out.flush();
					}
					in = new ObjectInputStream(s.getInputStream());
				} catch (IOException e) {
					close(s);
					fire(SFSEvent.CONNECTION, "success", Boolean.FALSE);
					return;
				}
				socket = s;
				fire(SFSEvent.CONNECTION, "success", Boolean.TRUE);
				try {
					while (true) {
						receive((Object[]) in.readObject());
					}
				} catch (Exception e) {
					// 连接被关闭或断开
				}
				close(s);
				if (socket == s) {
					socket = null;
				}
				// Every loss, even one caused by disconnect(), reports reason "closed"; the real
				// client uses its own reason values, such as "manual" for a requested disconnect.
				fire(SFSEvent.CONNECTION_LOST, "reason", "closed");
			}
		}.start();
	}

	public void disconnect() {
		Socket s = socket;
		socket = null;
		close(s);
		close(connecting); // 还在连着的也关上
	}

	public boolean isConnected() {
		Socket s = socket;
		return s != null && !s.isClosed();
	}

	public synchronized void send(IRequest request) {
		try {
			out.writeObject(request.getMessage());
			out.reset();
			out.flush();
		} catch (Exception e) {
			System.err.println("SmartFox send failed: " + e);
		}
	}

	public Room getLastJoinedRoom() {
		return lastJoinedRoom;
	}

	@SuppressWarnings("unchecked")
	private void receive(Object[] msg) {
		String name = (String) msg[0];
		if ("login".equals(name)) {
			if ((Boolean) msg[1]) {
				// Fires without arguments, whereas the real LOGIN event carries the user;
				// LOGIN_ERROR below likewise carries only errorCode, without the real
				// errorMessage.
				fire(SFSEvent.LOGIN);
			} else {
				fire(SFSEvent.LOGIN_ERROR, "errorCode", msg[2]);
			}
		} else if ("ext".equals(name)) {
			fire(SFSEvent.EXTENSION_RESPONSE, "cmd", msg[1], "params", msg[2]);
		} else if ("roomJoin".equals(name)) {
			lastJoinedRoom = new Room((String) msg[1], (Map<String, Object>) msg[2]);
			fire(SFSEvent.ROOM_JOIN, "room", lastJoinedRoom);
		}
	}

	private void fire(String type, Object... keyValues) {
		Map<String, Object> args = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			args.put((String) keyValues[i], keyValues[i + 1]);
		}
		List<IEventListener> list = listeners.get(type);
		if (list == null) {
			return;
		}
		for (IEventListener listener : list) {
			try {
				listener.dispatch(new SFSEvent(type, args));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void close(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (IOException e) {
		}
	}
}
