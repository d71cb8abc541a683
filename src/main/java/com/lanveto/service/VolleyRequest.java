package com.lanveto.service;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.lanveto.base.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class VolleyRequest {

	/**
	 * POST 表单请求，打上 tag 放进 MyApplication 的请求队列；不取消其它请求。
	 * 返回的文字没有声明字符集时按 UTF-8 读。
	 */
	public static void RequestPsst(Context context, String url, String tag,
			final Map<String, String> params, VolleyInterface vif) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				vif.loadingListener(), vif.errorListener()) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed;
				try {
					parsed = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					parsed = new String(response.data);
				}
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setTag(tag);
		MyApplication.getHttp().add(request);
	}
}
