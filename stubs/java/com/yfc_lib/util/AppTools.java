/* Stand-in for yfc_lib's AppTools: the screen size. */
package com.yfc_lib.util;

import android.app.Activity;

public class AppTools {

	/** 屏幕宽度（像素） */
	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
