/*
 * Hands a URL and an ImageView to the shared ImageLoader singleton, which fetches the image and
 * shows it in the view.
 */
package com.lanveto.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 用 universal imageloader 显示网络图片（MyApplication 里已初始化）
 */
public class MyImageLoader {

	/**
	 * 不指定宽高，按 ImageView 的大小加载
	 */
	public static void addImageNoWH(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
