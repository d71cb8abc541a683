/*
 * Builds a centred dialog with a text, an icon and one button. DialogUtil wires the button to its
 * listener, then fills the text and icon through setContent and setIcon.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.R;

public class PayResultAlterDialog extends Dialog {

	/**
	 * Replaced on each createDialog together with the three static views, so they always refer to
	 * the latest dialog built.
	 */
	private static PayResultAlterDialog payresultAlertDialog = null;
	public static Button btnIKnow;
	public static TextView tvContent;
	public static ImageView ivIcon;

	public PayResultAlterDialog(Context context) {
		super(context);
	}

	public PayResultAlterDialog(Context context, int theme) {
		super(context, theme);
	}

	public static PayResultAlterDialog createDialog(Context context) {
		// Uses the CustomProgressDialog theme, unlike the other alter dialogs here, which use
		// CustomAlterDialog.
		payresultAlertDialog = new PayResultAlterDialog(context, R.style.CustomProgressDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alter_dialog_pay_result, null);
		payresultAlertDialog.setContentView(view);
		Window win = payresultAlertDialog.getWindow();
		LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);
		btnIKnow = (Button) payresultAlertDialog.findViewById(R.id.btn_i_know);
		tvContent = (TextView) payresultAlertDialog.findViewById(R.id.tv_alter_content);
		ivIcon = (ImageView) payresultAlertDialog.findViewById(R.id.iv_icon);
		return payresultAlertDialog;
	}

	/**
	 * Although this is an instance method, it writes through the static view, so it changes the
	 * text of the most recently created dialog.
	 */
	public void setContent(String content) {
		tvContent.setText(content);
	}

	/**
	 * resId must be a drawable resource id, which setImageResource loads into the icon.
	 */
	public void setIcon(int resId) {
		ivIcon.setImageResource(resId);
	}

}
