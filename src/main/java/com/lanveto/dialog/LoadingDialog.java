/*
 * A modal loading dialog. createDialog builds it from the loading_dialog layout with the
 * CustomProgressDialog style and returns it for the caller to show and dismiss.
 */
package com.lanveto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.lanveto.R;

/**
 * 加载中的对话框，由 DialogUtil.startProgressDialog / stopProgressDialog 显示和关闭
 */
public class LoadingDialog extends Dialog {

	private static LoadingDialog loadingDialog = null;

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 每次调用都新建一个，居中显示，点外面不关闭
	 */
	public static LoadingDialog createDialog(Context context) {
		loadingDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		loadingDialog.setContentView(view);
		// Touches outside the dialog do not close it. The back key still follows Dialog's default
		// cancelable setting.
		loadingDialog.setCanceledOnTouchOutside(false);
		Window win = loadingDialog.getWindow();
		LayoutParams params = win.getAttributes();
		// Centering is applied by changing the window's attribute object in place.
		params.gravity = Gravity.CENTER;
		return loadingDialog;
	}

}
