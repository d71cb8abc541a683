/*
 * Builds a centred update prompt with a message and yes and no buttons. It publishes the three
 * views as static fields that DialogUtil fills and wires right after createDialog.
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

public class UpdateAlterDialog extends Dialog {

	/**
	 * Replaced on each call along with the views, so they always belong to the newest dialog.
	 */
	private static UpdateAlterDialog customAlterDialog = null;
	public static TextView tvAlterContent;
	public static Button btnNo, btnYes;

	public UpdateAlterDialog(Context context) {
		super(context);
	}

	public UpdateAlterDialog(Context context, int theme) {
		super(context, theme);
	}

	public static UpdateAlterDialog createDialog(Context context) {
		customAlterDialog = new UpdateAlterDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.alter_dialog_update, null);
		customAlterDialog.setContentView(view);
		Window win = customAlterDialog.getWindow();
		LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);
		tvAlterContent = (TextView) customAlterDialog.findViewById(R.id.tv_alter_content);
		// btnNo and btnYes share one listener in DialogUtil, which must tell them apart by view
		// id, btn_update_no or btn_update_yes.
		btnNo = (Button) customAlterDialog.findViewById(R.id.btn_update_no);
		btnYes = (Button) customAlterDialog.findViewById(R.id.btn_update_yes);
		return customAlterDialog;
	}

}
