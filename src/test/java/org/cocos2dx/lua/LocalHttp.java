/*
 * Runs an HTTP server on the loopback address that answers every path with the current code and
 * answer. It queues each request as path, "?" and raw body, and next URL-decodes that text when
 * the test polls it.
 */
package org.cocos2dx.lua;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** 回环上的 HTTP 服务器：充当报告服务器与被取的地址；记下每个请求的路径与正文 */
public final class LocalHttp implements AutoCloseable {
	/**
	 * code and answer are read on the server's handler thread for each request, so a test may
	 * change them between requests.
	 */
	public volatile int code = 200;
	public volatile String answer = "";
	private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
	private final HttpServer server;

	public LocalHttp() throws IOException {
		// Port 0 takes a free ephemeral port, which url reads back; backlog 0 leaves the system
		// default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			requests.add(ex.getRequestURI().getPath() + "?" + new String(ex.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8));
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpServer there is no body, so an empty answer sends headers
			// only.
			ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	/** 下一个请求 "路径?正文"（正文已解 URL 编码），最多等 seconds 秒 */
	public String next(long seconds) throws Exception {
		String r = requests.poll(seconds, TimeUnit.SECONDS);
		// The whole "path?body" text is decoded, so a "+" or "%xx" in the path is decoded as well.
		return r == null ? null : URLDecoder.decode(r, "UTF-8");
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
