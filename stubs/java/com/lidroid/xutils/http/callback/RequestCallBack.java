/* Stand-in for xUtils' RequestCallBack: told, on the main thread, how a request of HttpUtils goes. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** 开始发送之前 */
	public void onStart() {
	}

	/** 上传中：已发送 current / 共 total 字节 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
