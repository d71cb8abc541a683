/*
 * Logs every uncaught exception with its thread name and stack trace, then passes it to the
 * handler that was the default before this one.
 */
package com.lanveto.utils;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常：记日志后交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 记下当前的默认处理器；调用方随后把本类设为默认处理器
	 */
	public void init(Context context) {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping itself means a repeated init after installation cannot make the handler forward
		// to itself in a loop.
		if (handler != this) {
			mDefaultHandler = handler;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.e("CrashHandler", "crash in " + thread.getName() + ": " + Log.getStackTraceString(ex));
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
