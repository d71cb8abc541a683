/*
 * Keeps at most one reference per dialog kind in static fields and offers start/stop pairs that
 * build, fill and show a dialog, then dismiss it and clear the field. Each dialog comes from its
 * class's createDialog, whose static view fields are filled right after creation, so text and
 * listeners must be set before another dialog of that kind is built. Click listeners are the
 * passed context cast to View.OnClickListener, so callers must pass a context that implements it,
 * or the cast throws ClassCastException. A text argument of 0, or a string for which
 * AppUtil.isInvalide returns false, keeps the layout's own text.
 */
package com.lanveto.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View.OnClickListener;

import com.lanveto.utils.AppUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DialogUtil {
    /**
     * Null whenever no loading dialog is up. Both start overloads show a new one only when it is
     * null, so repeated starts show a single dialog and one stop closes it.
     */
    public static LoadingDialog progressDialog;
	private static ToastDialog mToastDialog;
	private static TwoBtnAlterDialog mTwoBtnDialog;
	private static OneBtnAlterDialog mOneBtnDialog;
	private static UpdateAlterDialog mUpdateDialog;
	private static PictureAlterDialog mAlterDialog;
	private static CancelDialog mCancelDialog;
	private static PayResultAlterDialog mPayResultAlterDialog;

    public static void startProgressDialog(Activity activity) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.createDialog(activity);
            progressDialog.show();
        }
    }

    public static void startProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.createDialog(context);
            progressDialog.show();
        }
    }

    /**
     * Clearing the field is what lets the next start build a fresh loading dialog.
     */
    public static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void startToastDialog(Context ctx) {
        startToastDialog(ctx, 0);
    }

    /**
     * Builds a fresh toast on every call and closes it 1000 ms later from a Timer thread. content
     * is a string resource id, and 0 keeps the layout's text.
     */
    public static void startToastDialog(Context ctx, int content) {
        mToastDialog = ToastDialog.createDialog(ctx);
        if (content != 0) {
            mToastDialog.setContent(content);
        }
        mToastDialog.show();
        // The task captures this local rather than the field, so a later call that replaces the
        // field still lets this toast close itself.
        final ToastDialog toast = mToastDialog;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                toast.dismiss();
                // Clears the field only while it still holds this toast, not a newer one.
                if (mToastDialog == toast) {
                    mToastDialog = null;
                }
                // The timer serves this one task, so cancelling it here ends its thread once the
                // toast is gone.
                timer.cancel();
            }
        }, 1000);
    }

    /**
     * All three arguments are int 0, which selects the int overload and leaves every text as the
     * layout has it.
     */
    public static void startCancelDialog(Context ctx) {
        startCancelDialog(ctx, 0, 0, 0);
    }

    /**
     * Unlike the two-button and one-button starters, this one always builds a new dialog and
     * overwrites the field, so stopCancelDialog reaches only the latest one.
     */
    public static void startCancelDialog(Context ctx, String title, String btnTop, String btnBottom) {
        mCancelDialog = CancelDialog.createDialog(ctx);
        if (AppUtil.isInvalide(title)) {
        	mCancelDialog.tvAlterTitle.setText(title);
        }
        if (AppUtil.isInvalide(btnTop)) {
        	mCancelDialog.tvCancel.setText(btnTop);
        }
        if (AppUtil.isInvalide(btnBottom)) {
        	mCancelDialog.tvAlterCancel.setText(btnBottom);
        }
        // Both rows report to the same listener, which has to tell them apart by view id.
        mCancelDialog.tvAlterCancel.setOnClickListener((OnClickListener) ctx);
        mCancelDialog.tvCancel.setOnClickListener((OnClickListener) ctx);
        mCancelDialog.show();
    }

    public static void startCancelDialog(Context ctx, int title, int btnTop, int btnBottom) {
    	mCancelDialog = CancelDialog.createDialog(ctx);
        if (title != 0) {
        	mCancelDialog.tvAlterTitle.setText(title);
        }
        if (btnTop != 0) {
        	mCancelDialog.tvCancel.setText(btnTop);
        }
        if (btnBottom != 0) {
        	mCancelDialog.tvAlterCancel.setText(btnBottom);
        }
        mCancelDialog.tvAlterCancel.setOnClickListener((OnClickListener) ctx);
    	mCancelDialog.tvCancel.setOnClickListener((OnClickListener) ctx);
    	mCancelDialog.show();
    }

    public static void stopCancelDialog() {
    	if (mCancelDialog != null) {
        	mCancelDialog.dismiss();
            mCancelDialog = null;
        }
    }
    
    /**
     * Does nothing while a two-button dialog is already held, so stopTwoBtnDialog must run before
     * another can appear. The texts go through the class's static views, which createDialog has
     * just pointed at this dialog.
     */
    public static void startTwoBtnDialog(Context ctx, int content, int btnLeft, int btnRight) {
        if (mTwoBtnDialog == null) {
            mTwoBtnDialog = TwoBtnAlterDialog.createDialog(ctx);
            if (content != 0) {
                TwoBtnAlterDialog.tvAlterContent.setText(content);
            }
            if (btnLeft != 0) {
                TwoBtnAlterDialog.btnLeft.setText(btnLeft);
            }
            if (btnRight != 0) {
                TwoBtnAlterDialog.btnRight.setText(btnRight);
            }
            TwoBtnAlterDialog.btnLeft.setOnClickListener((OnClickListener) ctx);
            TwoBtnAlterDialog.btnRight.setOnClickListener((OnClickListener) ctx);
            mTwoBtnDialog.show();
        }
    }

    public static void startTwoBtnDialog(Context ctx, String content, String btnLeft, String btnRight) {
        if (mTwoBtnDialog == null) {
            mTwoBtnDialog = TwoBtnAlterDialog.createDialog(ctx);
            if (AppUtil.isInvalide(content)) {
                TwoBtnAlterDialog.tvAlterContent.setText(content);
            }
            if (AppUtil.isInvalide(btnLeft)) {
                TwoBtnAlterDialog.btnLeft.setText(btnLeft);
            }
            if (AppUtil.isInvalide(btnRight)) {
                TwoBtnAlterDialog.btnRight.setText(btnRight);
            }
            TwoBtnAlterDialog.btnLeft.setOnClickListener((OnClickListener) ctx);
            TwoBtnAlterDialog.btnRight.setOnClickListener((OnClickListener) ctx);
            mTwoBtnDialog.show();
        }
    }

    public static void stopTwoBtnDialog() {
        if (mTwoBtnDialog != null) {
            mTwoBtnDialog.dismiss();
            mTwoBtnDialog = null;
        }
    }
    
    /**
     * Has the same guard as the two-button starter: a second call before stopOneBtnDialog is
     * ignored, even with different text.
     */
    public static void startOneBtnDialog(Context ctx, int content, int button) {
        if (mOneBtnDialog == null) {
            mOneBtnDialog = OneBtnAlterDialog.createDialog(ctx);
            if (content != 0) {
                OneBtnAlterDialog.tvAlterContent.setText(content);
            }
            if (button != 0) {
                OneBtnAlterDialog.btnCommit.setText(button);
            }
            OneBtnAlterDialog.btnCommit.setOnClickListener((OnClickListener) ctx);
            mOneBtnDialog.show();
        }
    }

    public static void startOneBtnDialog(Context ctx, String content, String button) {
        if (mOneBtnDialog == null) {
            mOneBtnDialog = OneBtnAlterDialog.createDialog(ctx);
            if (AppUtil.isInvalide(content)) {
                OneBtnAlterDialog.tvAlterContent.setText(content);
            }
            if (AppUtil.isInvalide(button)) {
                OneBtnAlterDialog.btnCommit.setText(button);
            }
            OneBtnAlterDialog.btnCommit.setOnClickListener((OnClickListener) ctx);
            mOneBtnDialog.show();
        }
    }

    public static void stopOneBtnDialog() {
        if (mOneBtnDialog != null) {
            mOneBtnDialog.dismiss();
            mOneBtnDialog = null;
        }
    }
    
    /**
     * Always rebuilds the dialog. When AppUtil.isInvalide returns false for update, a fixed
     * built-in text is shown instead of the layout's text.
     */
    public static void startUpdateDialog(Context ctx, String update) {
    	mUpdateDialog = UpdateAlterDialog.createDialog(ctx);
        if (AppUtil.isInvalide(update)) {
        	UpdateAlterDialog.tvAlterContent.setText(update);
        } else {
        	UpdateAlterDialog.tvAlterContent.setText("最新版本");
        }
        UpdateAlterDialog.btnYes.setOnClickListener((OnClickListener) ctx);
        UpdateAlterDialog.btnNo.setOnClickListener((OnClickListener) ctx);
        mUpdateDialog.show();
    }

    public static void stopUpdateDialog() {
    	if (mUpdateDialog != null) {
    		mUpdateDialog.dismiss();
    		mUpdateDialog = null;
        }
    }
    
    /**
     * Three views report to ctx: the two photo choices and the dialog's outer layout. The listener
     * must therefore handle all three ids.
     */
    public static void startPictureDialog(Context ctx) {
    	mAlterDialog = PictureAlterDialog.createDialog(ctx);
        PictureAlterDialog.ivTakePhoto.setOnClickListener((OnClickListener) ctx);
        PictureAlterDialog.ivFilePhoto.setOnClickListener((OnClickListener) ctx);
        PictureAlterDialog.llDialog.setOnClickListener((OnClickListener) ctx);
        mAlterDialog.show();
    }

    public static void stopPictureDialog() {
    	if (mAlterDialog != null) {
    		mAlterDialog.dismiss();
    		mAlterDialog = null;
        }
    }
    
    /**
     * resId is a drawable resource handed to setIcon. content is shown as given, with no
     * AppUtil.isInvalide check.
     */
    public static void startPayResultDialog(Context ctx, String content, int resId) {
    	mPayResultAlterDialog = PayResultAlterDialog.createDialog(ctx);
    	PayResultAlterDialog.btnIKnow.setOnClickListener((OnClickListener) ctx);
    	mPayResultAlterDialog.setContent(content);
    	mPayResultAlterDialog.setIcon(resId);
        mPayResultAlterDialog.show();
    }

    public static void stopPayResultDialog() {
    	if (mPayResultAlterDialog != null) {
    		mPayResultAlterDialog.dismiss();
    		mPayResultAlterDialog = null;
        }
    }
}
