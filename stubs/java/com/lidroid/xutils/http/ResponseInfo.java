/* Stand-in for xUtils' ResponseInfo: the answer of a request of HttpUtils. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** 返回的内容 */
	public final T result;

	/**
	 * Only the body is kept here; xUtils' ResponseInfo also carries the status code, headers and
	 * content length.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
