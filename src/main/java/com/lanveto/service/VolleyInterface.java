/*
 * Adapts Volley's two callback interfaces to the abstract onMySuess and onMyError methods that a
 * subclass implements. The constructor creates one listener pair per instance that forwards to
 * those methods. VolleyRequest hands that pair to the request through loadingListener and
 * errorListener.
 */
package com.lanveto.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley 请求的回调：成功调 onMySuess，失败调 onMyError（都在主线程）。
 * 调用方按老写法把 mListener / mErrorListener 传进来；每个实例都用自己的监听，
 * 所以同时发出的几个请求各回各的。
 */
public abstract class VolleyInterface {

	public static Response.Listener<String> mListener;
	public static Response.ErrorListener mErrorListener;

	protected Context mContext;
	private final Response.Listener<String> listener;
	private final Response.ErrorListener errorListener;

	public VolleyInterface(Context context, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		this.mContext = context;
		// This pair is built once per instance, so a request created from this object calls back
		// into this object only.
		this.listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				onMySuess(response);
			}
		};
		this.errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onMyError(error);
			}
		};
	}

	public abstract void onMySuess(String result);

	public abstract void onMyError(VolleyError error);

	public Response.Listener<String> loadingListener() {
		return listener;
	}

	public Response.ErrorListener errorListener() {
		return errorListener;
	}
}
