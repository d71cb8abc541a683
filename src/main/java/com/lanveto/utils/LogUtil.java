/*
 * Writes Android log entries at verbose to error levels. One-argument methods log the whole
 * message under the fixed tag. Two-argument methods take a tag and split messages over 3000
 * characters into consecutive pieces, since logcat truncates long entries.
 */
package com.lanveto.utils;

import android.util.Log;

public class LogUtil {
	public final static int VERBOSE = 1;
	public final static int DEBUG = 2;
	public final static int INFO = 3;
	public final static int WARN = 4;
	public final static int ERROR = 5;
	public final static int NOTHING = 6;
	public final static int LEVEL =VERBOSE;
	private static final String TAG = "aquarius";

	/**
	 * Chunk size in characters for the tagged methods.
	 */
	private static final int len = 3000;

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Example: 7000 characters gives 7000/3000+1 = 3 passes, logging 0-3000, 3000-6000 and
	 * 6000-7000, with the end clamped to the length. At exactly 6000 characters the third pass
	 * logs an empty chunk. A null message throws at length().
	 */
	public static void v(String tag, String msg) {
		if (msg.length() > len) {

			for (int i = 0; i < msg.length() / len + 1; i++) { // 循环显示
				int start = i * len;
				int end = (i + 1) * len;
				if (end > msg.length()) {
					end = msg.length();
				}
				String res = msg.substring(start, end); // 取子串
				Log.v(tag, res);
			}
			return;
		} else {
			Log.v(tag, msg);
		}

	}

	/**
	 * Same splitting as the tagged v, at debug level; the tagged info, warn and error methods
	 * below repeat it.
	 */
	public static void d(String tag, String msg) {
		if (msg.length() > len) {

			for (int i = 0; i < msg.length() / len + 1; i++) { // 循环显示
				int start = i * len;
				int end = (i + 1) * len;
				if (end > msg.length()) {
					end = msg.length();
				}
				String res = msg.substring(start, end); // 取子串
				Log.d(tag, res);
			}
			return;
		} else {
			Log.d(tag, msg);
		}

	}

	public static void i(String tag, String msg) {
		if (msg.length() > len) {

			for (int i = 0; i < msg.length() / len + 1; i++) { // 循环显示
				int start = i * len;
				int end = (i + 1) * len;
				if (end > msg.length()) {
					end = msg.length();
				}
				String res = msg.substring(start, end); // 取子串
				Log.i(tag, res);
			}
			return;
		} else {
			Log.i(tag, msg);
		}

	}

	public static void w(String tag, String msg) {
		if (msg.length() > len) {

			for (int i = 0; i < msg.length() / len + 1; i++) { // 循环显示
				int start = i * len;
				int end = (i + 1) * len;
				if (end > msg.length()) {
					end = msg.length();
				}
				String res = msg.substring(start, end); // 取子串
				Log.w(tag, res);
			}
			return;
		} else {
			Log.w(tag, msg);
		}

	}

	public static void e(String tag, String msg) {
		if (msg.length() > len) {

			for (int i = 0; i < msg.length() / len + 1; i++) { // 循环显示
				int start = i * len;
				int end = (i + 1) * len;
				if (end > msg.length()) {
					end = msg.length();
				}
				String res = msg.substring(start, end); // 取子串
				Log.e(tag, res);
			}
			return;
		} else {
			Log.e(tag, msg);
		}

	}
}
