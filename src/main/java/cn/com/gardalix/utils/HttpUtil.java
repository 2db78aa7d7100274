/*
 * Fetches a URL and returns the first line of its response body. On a malformed URL or an I/O
 * failure the stack trace is printed and the empty string is returned.
 */
package cn.com.gardalix.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpUtil {
	public static String getKey(String url){
		String reqKey = "";
		try {
			URL targetUrl = new URL(url);
			URLConnection uc = targetUrl.openConnection();
			uc.connect();
			StringBuffer contentBuffer = new StringBuffer();
			InputStream inStr = uc.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inStr));
			// Only the first line is read, and readLine yields null if the body is empty.
			reqKey = reader.readLine();
			inStr.close();
			System.out.println("" + contentBuffer.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) { 
			e.printStackTrace();
		}
		return reqKey;
	}
	
}
