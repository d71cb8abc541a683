/*
 * Lets code holding a plain Activity reference start screens with BaseActivity's transition
 * animations by casting and delegating to it. An activity that is not a BaseActivity throws
 * ClassCastException.
 */
package com.lanveto.utils;

import android.app.Activity;
import android.content.Intent;

import com.lanveto.base.BaseActivity;

/**
 * 带切换动画的跳转，交给 BaseActivity 的同名方法。activity 必须是 BaseActivity。
 */
public class BaseUtils {

	public static void animStartActivity(Activity activity, Intent intent) {
		((BaseActivity) activity).animStartActivity(intent);
	}

	public static void animStartActivityForResult(Activity activity, Intent intent, int requestCode) {
		((BaseActivity) activity).animStartActivityForResult(intent, requestCode);
	}
}
