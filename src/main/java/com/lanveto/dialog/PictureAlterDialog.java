/*
 * Builds the photo source dialog and publishes its container and two option images through static
 * fields. The caller attaches click handlers to these fields after createDialog returns. The
 * fields are reassigned on every call, so listeners must be wired right after creating a dialog
 * and before creating another one.
 */
package com.lanveto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanveto.R;

/**
 * 选图片的对话框：拍照或从相册选。Its views are static and belong to the newest instance
 * created.
 */
public class PictureAlterDialog extends Dialog {

	private static PictureAlterDialog pictureAlterDialog = null;
	public static LinearLayout llDialog;
	public static ImageView ivTakePhoto, ivFilePhoto;

	public PictureAlterDialog(Context context) {
		super(context);
	}

	public PictureAlterDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call builds a new dialog and overwrites the static views. The window is centered and
	 * uses the top animation style.
	 */
	public static PictureAlterDialog createDialog(Context context) {
		pictureAlterDialog = new PictureAlterDialog(context, R.style.CustomAlterDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.picture_alter_dialog, null);
		pictureAlterDialog.setContentView(view);
		Window win = pictureAlterDialog.getWindow();
		LayoutParams params = win.getAttributes();
		params.gravity = Gravity.CENTER;
		win.setWindowAnimations(R.style.dialogWindowAnimTop);
		// These lookups go through the dialog and depend on setContentView having run just above.
		// Moved before it, they would find nothing.
		llDialog = (LinearLayout) pictureAlterDialog.findViewById(R.id.ll_dialog);
		ivTakePhoto = (ImageView) pictureAlterDialog.findViewById(R.id.iv_take_photo);
		ivFilePhoto = (ImageView) pictureAlterDialog.findViewById(R.id.iv_file_photo);
		return pictureAlterDialog;
	}

}
