/*
 * 替身（stand-in）：游戏服务器（不重建，没有游戏规则）。在回环地址的任意空闲端口上，
 * 说 stubs/ 里 SmartFox 替代实现的线上格式：接受客户端；登录进启动时给的 zone 就答应，
 * 别的 zone 答登录错误；记下收到的每个请求；按操作者为命令写好的剧本作答；
 * 需要时推送服务器消息、把客户端放进带房间变量的房间、断开连接。
 */
package gameserver;

import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GameServer {
	/** 登录错误码：zone 不存在 */
	public static final short ERROR_NO_ZONE = 1;

	private final ServerSocket serverSocket;
	private final List<String> zones;
	private final Map<String, Object[]> script = new ConcurrentHashMap<String, Object[]>();
	private final LinkedBlockingQueue<Object[]> received = new LinkedBlockingQueue<Object[]>();
	private volatile Socket client;
	private volatile ObjectOutputStream out;

	public GameServer(String... zones) throws IOException {
		this.zones = Arrays.asList(zones);
		serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread("GameServer accept") {
			@Override
			public void run() {
				try {
					while (true) {
						serve(serverSocket.accept());
					}
				} catch (IOException e) {
					// 服务器已关闭
				}
			}
		}.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** 剧本：收到 cmd 时以 answerCmd 和 params 作答 */
	public void script(String cmd, String answerCmd, ISFSObject params) {
		script.put(cmd, new Object[] { answerCmd, params });
	}

	/**
	 * 取下一条收到的消息，最多等 seconds 秒：
	 * 登录为 {"login", 用户, 密码, zone, params}，扩展请求为 {"ext", 命令, params, 房间名或 null}，
	 * 连接断开为 {"disconnect"}
	 */
	public Object[] next(long seconds) throws InterruptedException {
		return received.poll(seconds, TimeUnit.SECONDS);
	}

	/** 向当前客户端推送一条服务器消息 */
	public void push(String cmd, ISFSObject params) throws IOException {
		write(new Object[] { "ext", cmd, params });
	}

	/** 把当前客户端放进房间 */
	public void joinRoom(String roomName, Map<String, Object> variables) throws IOException {
		write(new Object[] { "roomJoin", roomName, new HashMap<String, Object>(variables) });
	}

	/** 断开当前客户端 */
	public void drop() throws IOException {
		client.close();
	}

	public void close() throws IOException {
		serverSocket.close();
		Socket s = client;
		if (s != null) {
			s.close();
		}
	}

	private void serve(final Socket socket) throws IOException {
		synchronized (this) {
			out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			client = socket;
		}
		final ObjectOutputStream socketOut = out;
		new Thread("GameServer client") {
			@Override
			public void run() {
				try {
					ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
					while (true) {
						answer(socketOut, (Object[]) in.readObject());
					}
				} catch (Exception e) {
					// 客户端断开
				}
				received.add(new Object[] { "disconnect" });
			}
		}.start();
	}

	private void answer(ObjectOutputStream socketOut, Object[] msg) throws IOException {
		received.add(msg);
		if ("login".equals(msg[0])) {
			boolean ok = zones.contains(msg[3]);
			write(socketOut, new Object[] { "login", ok, ok ? null : ERROR_NO_ZONE });
		} else if ("ext".equals(msg[0])) {
			Object[] answer = script.get(msg[1]);
			if (answer != null) {
				write(socketOut, new Object[] { "ext", answer[0], answer[1] });
			}
		}
	}

	private void write(Object[] msg) throws IOException {
		write(out, msg);
	}

	private synchronized void write(ObjectOutputStream socketOut, Object[] msg) throws IOException {
		socketOut.writeObject(msg);
		socketOut.reset();
		socketOut.flush();
	}
}
