/*
 * Holds one lazily created instance whose Volley ImageLoader is built by initCacheStrategy from
 * the shared request queue and an MBitmapCache.
 */
package com.lanveto.utils;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.lanveto.base.MyApplication;

/**
 * Volley 图片加载，用 MyApplication 的请求队列和 MBitmapCache 内存缓存
 */
public class ImageCacheUtil {

	private static ImageCacheUtil instance;
	private ImageLoader imageLoader;

	public static ImageCacheUtil getInstance() {
		if (instance == null) {
			instance = new ImageCacheUtil();
		}
		return instance;
	}

	/**
	 * 在 MyApplication.onCreate 里、请求队列建好之后调用
	 */
	public static void initCacheStrategy(Context context) {
		// Calling this again replaces the loader along with its memory cache.
		getInstance().imageLoader = new ImageLoader(MyApplication.getHttp(), new MBitmapCache());
	}
}
