/*
 * Sends report bodies over HTTP and builds parts of them: a JSON head holding the app key and
 * flag, and form-encoded parameter strings. post writes the body as UTF-8 and reduces every
 * outcome to a boolean.
 */
package com.netease.nis.bugrpt;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpUtil {
	/**
	 * Milliseconds, applied to both connecting and reading.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * POST 正文到 url
	 * @return 服务器回答 200 时为 true
	 */
	public static boolean post(String body, String url, boolean flag) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Only 200 counts as success, so 201 or 204 also return false.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			// Any failure, such as a malformed url, a timeout or an I/O error, yields false
			// instead of propagating.
			return false;
		} finally {
			if (conn != null) {
				// Disconnect runs on every path, including the success return and caught
				// exceptions.
				conn.disconnect();
			}
		}
	}

	/**
	 * 报告头：AppKey 与标志
	 */
	public static String buildHead(String appkey, boolean flag) throws JSONException {
		JSONObject head = new JSONObject();
		head.put("appkey", appkey);
		head.put("flag", flag);
		return head.toString();
	}

	/**
	 * 表单编码：k1=v1&k2=v2
	 */
	public static String encodeParams(Map<String, String> params, String charset) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A separator goes before every pair except the first, so an empty map gives an empty
			// string.
			if (sb.length() > 0) {
				sb.append("&");
			}
			// Keys and values are encoded separately so that = and & inside them stay escaped; for
			// example, a key a with value "x y" becomes a=x+y.
			sb.append(URLEncoder.encode(entry.getKey(), charset)).append("=")
					.append(URLEncoder.encode(entry.getValue(), charset));
		}
		return sb.toString();
	}
}
