/*
 * Both callbacks pretend to do work. Each posts a message 5000 ms later on a Handler bound to the
 * calling thread's Looper, then tells the layout that refreshing or loading has finished with code
 * 0.
 */
package com.lanveto;

import android.os.Handler;
import android.os.Message;

public class MyListener implements PullToRefreshLayout.OnRefreshListener {

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);

	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);

	}

}
