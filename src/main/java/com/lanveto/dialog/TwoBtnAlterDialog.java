/*
 * Builds a centered dialog with a message and two buttons. It exposes the message view and both
 * buttons through static fields so the caller can set text and click handlers. Those fields belong
 * to whichever dialog was created last, so set them right after createDialog and before building
 * another one.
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

/**
 * Two-button dialog. Its content view and buttons are static, so they always refer to the most
 * recently created instance.
 */
public class TwoBtnAlterDialog extends Dialog {

	private static TwoBtnAlterDialog customAlterDialog = null;
	public static TextView tvAlterContent;
	public static Button btnLeft, btnRight;

	public TwoBtnAlterDialog(Context context) {
		super(context);
	}

	public TwoBtnAlterDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call builds a new dialog and overwrites the static views. The window is centered and
	 * uses the top animation style.
	 */
	public static TwoBtnAlterDialog createDialog(Context context) {
		customAlterDialog = new TwoBtnAlterDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.two_btn_alter_dialog, null);
		customAlterDialog.setContentView(view);
		Window win = customAlterDialog.getWindow();
		LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		// The animation style sets the window's show and hide transitions.
		win.setWindowAnimations(R.style.dialogWindowAnimTop);
		// These lookups rely on setContentView having already installed two_btn_alter_dialog.
		tvAlterContent = (TextView) customAlterDialog.findViewById(R.id.tv_alter_content);
		btnLeft = (Button) customAlterDialog.findViewById(R.id.btn_two_left);
		btnRight = (Button) customAlterDialog.findViewById(R.id.btn_two_right);
		return customAlterDialog;
	}

}
