/*
 * Builds a centred, animated dialog holding one text view, whose text the static setContent sets
 * from a string resource. DialogUtil shows this dialog and closes it on a timer.
 */
package com.lanveto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.lanveto.R;

public class ToastDialog extends Dialog {

	/**
	 * Both fields are static and replaced by each createDialog, so setContent always targets the
	 * latest toast built.
	 */
	private static ToastDialog toastDialog = null;
	private static TextView tvContent;

	public ToastDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ToastDialog createDialog(Context context) {
		toastDialog = new ToastDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alter_dialog_toast, null);
		toastDialog.setContentView(view);
		Window win = toastDialog.getWindow();
		LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);
		tvContent = (TextView) toastDialog.findViewById(R.id.tv_dialog_content);
		return toastDialog;
	}

	/**
	 * content is a string resource id. This call must follow createDialog, because tvContent is
	 * null until then.
	 */
	public static void setContent(int content) {
		tvContent.setText(content);
	}
	

}
