/*
 * Background service that returns null from onBind, so it can only be started, not bound.
 */
package com.lanveto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 首页启动的后台服务
 */
public class SimpleService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
