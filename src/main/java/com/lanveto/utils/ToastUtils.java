/*
 * A thin entry point that forwards short toast requests to SharedPUtils.
 */
package com.lanveto.utils;

import android.content.Context;

public class ToastUtils {

	/**
	 * 短时间显示 Toast，同 SharedPUtils.ShowToast
	 */
	public static void showShort(Context context, String string) {
		SharedPUtils.ShowToast(context, string);
	}
}
