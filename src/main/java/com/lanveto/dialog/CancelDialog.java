/*
 * Builds a dialog from a layout, anchored to the bottom of the screen at full width, and exposes
 * its line view and three text views through static fields. createDialog must run before setView
 * or before any use of those fields, because they are null until it assigns them. Each call
 * replaces the shared references, so they always point to the views of the most recently created
 * dialog.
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

//删除dialog
public class CancelDialog extends Dialog {

	public static TextView tvAlterCancel, tvAlterTitle, tvCancel;
	private static CancelDialog cancelDialog = null;
	public static View mLine1;

	public CancelDialog(Context context) {
		super(context);
	}

	public CancelDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Stores the new dialog in the static cancelDialog field as well as returning it, so each call
	 * overwrites the previous reference.
	 */
	public static CancelDialog createDialog(Context context) {
		//自定义样式
		cancelDialog = new CancelDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.alter_dialog_cancle, null);
		cancelDialog.setContentView(view);

		Window win = cancelDialog.getWindow();
		// Anchors the window to the bottom edge, stretches it to the full width and makes it only
		// as tall as its content, then sets the window animation style.
		win.getAttributes().gravity = Gravity.BOTTOM;
		win.getAttributes().width = LayoutParams.MATCH_PARENT;
		win.getAttributes().height = LayoutParams.WRAP_CONTENT;
		win.setWindowAnimations(R.style.dialogWindowAnim);

		// These views are looked up in the dialog's content view and kept in static fields, so
		// callers can change text or set listeners after createDialog returns.
		mLine1 = cancelDialog.findViewById(R.id.line1);
		tvAlterTitle= (TextView) cancelDialog.findViewById(R.id.tv_alter_title);
		tvCancel = (TextView) cancelDialog.findViewById(R.id.tv_cancel);
		tvAlterCancel = (TextView) cancelDialog.findViewById(R.id.tv_alter_cancel);
		return cancelDialog;
	}

	/**
	 * Hides the divider and the title. It acts only on the views from the latest createDialog
	 * call, and it fails with a NullPointerException if createDialog has never run.
	 */
	public static void setView() {
		mLine1.setVisibility(View.GONE);
		tvAlterTitle.setVisibility(View.GONE);
	}

}
