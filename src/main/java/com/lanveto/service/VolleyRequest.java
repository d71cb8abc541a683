/*
 * Sends a POST with form parameters as a Volley StringRequest, routes its replies to a
 * VolleyInterface and queues it on the application's shared request queue.
 */
package com.lanveto.service;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.lanveto.base.MyApplication;

import java.util.Map;

public class VolleyRequest {

	/**
	 * POST 表单请求，打上 tag 放进 MyApplication 的请求队列；不取消其它请求。
	 */
	public static void RequestPsst(Context context, String url, String tag,
			final Map<String, String> params, VolleyInterface vif) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				vif.loadingListener(), vif.errorListener()) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley reads this map when it builds the request body, so changes the caller
				// makes to it before the request is sent are included.
				return params;
			}

		};
		// The tag lets callers later cancel this group of requests through the queue.
		request.setTag(tag);
		MyApplication.getHttp().add(request);
	}
}
