/* Stand-in for xUtils' HttpUtils: sends a multipart/form-data request with HttpURLConnection on its own thread and tells the RequestCallBack on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUtils {

	private static final String BOUNDARY = "----xutils" + Long.toHexString(System.currentTimeMillis());

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 在调用的线程上 onStart，然后另开线程发送 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		// send returns nothing here, so a request can't be cancelled; xUtils returns an
		// HttpHandler for that.
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request(method, url, params, callBack);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final HttpException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method.name());
			// Every POST body here is multipart, even with only text fields; xUtils sends a
			// form-encoded body unless a file field is present.
			if (method == HttpRequest.HttpMethod.POST && params != null) {
				// 每个字段：头部（文本字段连同内容）+ 文件内容
				List<byte[]> heads = new ArrayList<byte[]>();
				List<File> files = new ArrayList<File>();
				long length = 0;
				for (Map.Entry<String, Object> entry : params.getBodyParams().entrySet()) {
					StringBuilder head = new StringBuilder();
					head.append("--").append(BOUNDARY).append("\r\n");
					head.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
					File file = null;
					if (entry.getValue() instanceof File) {
						file = (File) entry.getValue();
						head.append("; filename=\"").append(file.getName()).append("\"\r\n");
						head.append("Content-Type: application/octet-stream\r\n\r\n");
						length += file.length();
					} else {
						head.append("\r\n");
						head.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
						head.append(entry.getValue() == null ? "" : entry.getValue());
					}
					byte[] bytes = head.toString().getBytes(StandardCharsets.UTF_8);
					heads.add(bytes);
					files.add(file);
					length += bytes.length + 2;
				}
				byte[] end = ("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);
				length += end.length;

				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(length);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream out = conn.getOutputStream();
				long current = 0;
				byte[] buffer = new byte[8192];
				for (int i = 0; i < heads.size(); i++) {
					out.write(heads.get(i));
					current += heads.get(i).length;
					if (files.get(i) != null) {
						InputStream in = new FileInputStream(files.get(i));
						try {
							int n;
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
								current += n;
							}
						} finally {
							in.close();
						}
					}
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
					current += 2;
					loading(callBack, length, current);
				}
				out.write(end);
				out.close();
				loading(callBack, length, length);
			}

			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 每发完一个字段告诉一次进度 */
	private void loading(final RequestCallBack<String> callBack, final long total, final long current) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, true);
			}
		});
	}
}
