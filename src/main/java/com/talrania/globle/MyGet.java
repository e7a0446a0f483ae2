/*
 * Sends form-encoded POST requests over HttpURLConnection and returns the response body as a
 * string. Both public methods lead into post, which returns "" on any status other than 200 or on
 * any exception, so an empty result covers both a failure and an empty body.
 */
package com.talrania.globle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：以 POST 发送参数并返回响应内容，请求失败时返回 ""
 */
public class MyGet {

	public String sendPost(String url, String params) {
		return post(url, params, "utf-8");
	}

	public String submitPostData(String url, Map<String, String> params, String encoding) {
		// Builds key=value pairs joined by '&', encoding only the values; keys go in as given. For
		// example {a: "x y"} with utf-8 gives "a=x+y".
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), encoding));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return post(url, body.toString(), encoding);
	}

	private String post(String url, String params, String encoding) {
		HttpURLConnection conn = null;
		try {
			// 地址由调用方编码好，原样发出
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits on connecting and on each read bound how long the calling thread
			// waits on a stalled server.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes(encoding));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString(encoding);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
