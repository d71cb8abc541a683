/*
 * Builds a centred dialog with one text and one button from a layout, and exposes those two views
 * as static fields that DialogUtil fills after createDialog returns.
 */
package com.lanveto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.lanveto.R;

public class OneBtnAlterDialog extends Dialog {

	/**
	 * Holds the last dialog built. Each createDialog call replaces it, along with the static views
	 * below.
	 */
	private static OneBtnAlterDialog customAlterDialog = null;
	public static TextView tvAlterContent;
	public static Button btnCommit;

	public OneBtnAlterDialog(Context context) {
		super(context);
	}

	public OneBtnAlterDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The order matters: the layout must be set as content before findViewById can find the text
	 * and the button inside it.
	 */
	public static OneBtnAlterDialog createDialog(Context context) {
		customAlterDialog = new OneBtnAlterDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alter_dialog_one, null);
		customAlterDialog.setContentView(view);
		Window win = customAlterDialog.getWindow();
		LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);
		tvAlterContent = (TextView) customAlterDialog.findViewById(R.id.tv_alter_content);
		btnCommit = (Button) customAlterDialog.findViewById(R.id.btn_commit);
		return customAlterDialog;
	}

}
