/*
 * In-memory bitmap cache handed to Volley's ImageLoader, keyed by URL and bounded by total bitmap
 * bytes with least-recently-used eviction.
 */
package com.lanveto.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class MBitmapCache implements ImageLoader.ImageCache {

	@SuppressLint("NewApi")
	public MBitmapCache() {

	}

	public int max = 10 * 1024 * 1024;// 10M 大小

	public LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(max) {

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counts each bitmap by its pixel bytes, so the 10485760 limit is in bytes; a 100x100
			// ARGB_8888 bitmap counts 400*100 = 40000.
			return value.getRowBytes() * value.getHeight();
		}

	};

	@SuppressLint("NewApi")
	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@SuppressLint("NewApi")
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);

	}

}
