/*
 * Sends a blocking form-encoded POST to one of two fixed base URLs with the method name appended,
 * and parses the response body as a JSON object. send and YanZhengMa differ only in the base URL.
 * Both go through post, which returns null on a non-200 status, a network error or timeout, or a
 * body that is not a JSON object. Because it blocks, it must not run on the main thread.
 */
package com.lanveto.net;

import com.lanveto.utils.StreamHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 同步的表单 POST（在 AsyncTask 的后台线程里调用），返回服务器的 JSON；任何失败都返回 null
 */
public class PostNet {

	private static final String URL_SEND = "https://www.driving-app.example/studv1/";
	private static final String URL_YANZHENG = "https://www.app-server.example/appcoachv1/";

	public static JSONObject send(String method, List<NameValuePair> params) {
		return post(URL_SEND + method, params);
	}

	/**
	 * 验证码
	 */
	public static JSONObject YanZhengMa(String method, List<NameValuePair> params) {
		return post(URL_YANZHENG + method, params);
	}

	private static JSONObject post(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			// 值为 null 的参数按空串发送
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = pair.getValue() == null ? "" : pair.getValue();
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The byte length is known up front, so the body is streamed with a fixed
			// Content-Length instead of being buffered.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			// Any status other than 200, even another 2xx, yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new JSONObject(StreamHelper.streamToString(conn.getInputStream()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
