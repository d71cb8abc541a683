/*
 * Sets up process-wide services when the app starts: the Universal Image Loader with its memory
 * and disk caches, a Volley request queue, the image cache strategy and JPush. The queue and the
 * application object are then reached through static getters. A few public static fields carry
 * values shared between screens for the life of the process.
 */
package com.lanveto.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanveto.utils.CrashHandler;
import com.lanveto.utils.ImageCacheUtil;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.json.JSONArray;

public class MyApplication extends Application {

	static File cacheDir;

	/**
	 * Shared by every class in the process and lost when the process dies; numbers start at 0 and
	 * the others at null until some code assigns them.
	 */
	public static double Lat, Lon;

	public static JSONArray car;

	public static String coachId;

	public static int Index;

	private static RequestQueue queue;

	private static MyApplication instance;

	/**
	 * 
	 * 创建应用程序时调用
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate() {
		super.onCreate();
		// 初始化universal imageloader
		initImageLoader(getApplicationContext());
		// getInstance and getHttp return null if they are called before this point of onCreate.
		instance = this;
		queue = Volley.newRequestQueue(this);
		ImageCacheUtil.initCacheStrategy(this);
		JPushInterface.init(this);
		JPushInterface.setDebugMode(true);
	}

	@SuppressWarnings("unused")
	private void initMyCrashHandler() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	// universal imageloader配置
	private static void initImageLoader(Context context) {

		// The directory is resolved under the app's storage and is also handed to the disk cache
		// below.
		cacheDir = StorageUtils.getOwnCacheDirectory(context, "DDjx/Cache");
		// Memory cache is 2 * 1024 * 1024 = 2,097,152 bytes, disk cache is 50 * 1024 * 1024 =
		// 52,428,800 bytes over at most 100 files, three loader threads run, and LIFO order makes
		// the most recently requested image load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())//将保存的时候的URI名称用MD5加密
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100) // 缓存的文件数量
				.discCache(new TotalSizeLimitedDiscCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024))// 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout
																				// （5
																				// s),
																				// readTimeout
																				// (30
																				// s)超时时间
				.writeDebugLogs()
				.writeDebugLogs().build();
		// Must run before any ImageLoader display call, which is why it sits in
		// Application.onCreate ahead of every activity.
		ImageLoader.getInstance().init(config);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static RequestQueue getHttp() {
		return queue;
	}

}
