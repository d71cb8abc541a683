/*
 * Keeps the user's phone number and avatar URL in the login_info ACache store through one lazily
 * created handle.
 */
package com.lanveto.utils;

import com.lanveto.base.MyApplication;

/**
 * 缓存用户信息
 */
public class LoginInfo {

	public static final String CACHE_NAME = "login_info";

	private static ACache UserCache = null;

	/**
	 * Built on the first call and reused afterwards, so every getter and setter goes through the
	 * same handle.
	 */
	public static ACache getInstance() {
		if (UserCache == null) {
			UserCache = ACache.get(MyApplication.getInstance(), CACHE_NAME);
		}
		return UserCache;
	}

	// 缓存用户电话号码
	public static void setUserPhone(String usercode) {
		getInstance().put("user_phone", usercode);
	}

	public static String getUserPhone() {
		return getInstance().getAsString("user_phone");
	}

	//缓存用户头像
	public static void setUserIconUrl(String url) {
		getInstance().put("headpath", url);
	}

	public static String getUserIconUrl() {
		return getInstance().getAsString("headpath");
	}

}
