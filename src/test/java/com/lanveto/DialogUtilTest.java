/*
 * Opens each DialogUtil dialog on a real activity and checks that it shows, carries the given
 * texts in the expected views and closes through its stop method. check reads ShadowDialog's
 * latest dialog and takes the texts as pairs of view id and string. The second test covers the
 * defaults for blank or zero texts, and checks that a start while the same dialog is held shows
 * nothing new.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lanveto.dialog.DialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DialogUtilTest extends AppTest {

	/** a screen that takes the dialogs' clicks */
	private static Activity screen() {
		// a loading dialog an earlier test left held would keep a new one from showing
		DialogUtil.stopProgressDialog();
		return Robolectric.buildActivity(YanZhengActivity.class).setup().get();
	}

	/** the latest dialog shows these texts (id, text, ...); stop closes it */
	private static Dialog check(Runnable stop, Object... texts) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The loop steps by two over id and text pairs, so each texts[i] has to be an Integer view
		// id.
		for (int i = 0; i < texts.length; i += 2) {
			assertEquals(texts[i + 1], ((TextView) d.findViewById((Integer) texts[i])).getText().toString());
		}
		// A null stop leaves the dialog up, for dialogs that close themselves.
		if (stop != null) {
			stop.run();
			assertFalse(d.isShowing());
		}
		return d;
	}

	@Test
	public void eachDialogShowsItsTextsAndStops() {
		Activity a = screen();
		DialogUtil.startProgressDialog(a);
		check(DialogUtil::stopProgressDialog);
		DialogUtil.startCancelDialog(a, "取消订单？", "确定", "再想想");
		check(DialogUtil::stopCancelDialog, R.id.tv_alter_title, "取消订单？", R.id.tv_cancel, "确定", R.id.tv_alter_cancel, "再想想");
		DialogUtil.startTwoBtnDialog(a, "要付款吗？", "否", "是");
		check(DialogUtil::stopTwoBtnDialog, R.id.tv_alter_content, "要付款吗？", R.id.btn_two_left, "否", R.id.btn_two_right, "是");
		DialogUtil.startOneBtnDialog(a, "已提交", "好");
		check(DialogUtil::stopOneBtnDialog, R.id.tv_alter_content, "已提交", R.id.btn_commit, "好");
		DialogUtil.startUpdateDialog(a, "2.0 版");
		check(DialogUtil::stopUpdateDialog, R.id.tv_alter_content, "2.0 版");
		DialogUtil.startPictureDialog(a);
		check(DialogUtil::stopPictureDialog);
		DialogUtil.startPayResultDialog(a, "支付成功", R.drawable.x1);
		check(DialogUtil::stopPayResultDialog, R.id.tv_alter_content, "支付成功");
		// the toast closes itself after a second, also when another one shows meanwhile
		DialogUtil.startToastDialog(a, R.string.app_name);
		Dialog toast = check(null, R.id.tv_dialog_content, "滴溚陪练");
		DialogUtil.startToastDialog(a);
		Dialog second = check(null);
		// waitFor advances the looper until both timed closes have run.
		waitFor(() -> !toast.isShowing() && !second.isShowing());
	}

	@Test
	public void blankTextsKeepTheLayoutsAndAHeldDialogIsNotShownAgain() {
		Activity a = screen();
		// Empty content and a null left text fall back to 提示 and 取消.
		DialogUtil.startTwoBtnDialog(a, "", null, "好");
		Dialog held = check(null, R.id.tv_alter_content, "提示", R.id.btn_two_left, "取消", R.id.btn_two_right, "好");
		DialogUtil.startTwoBtnDialog(a, "别的", "否", "是");
		// The held dialog comes back with its old text, since no second dialog was built while the
		// first was showing.
		assertSame(held, check(DialogUtil::stopTwoBtnDialog, R.id.tv_alter_content, "提示"));
		// String ids of zero fall back to the default title and button texts.
		DialogUtil.startCancelDialog(a, 0, 0, R.string.app_name);
		check(DialogUtil::stopCancelDialog, R.id.tv_alter_title, "确定删除吗？", R.id.tv_cancel, "删除", R.id.tv_alter_cancel, "滴溚陪练");
		DialogUtil.startOneBtnDialog(a, R.string.app_name, 0);
		check(DialogUtil::stopOneBtnDialog, R.id.tv_alter_content, "滴溚陪练", R.id.btn_commit, "确定");
		DialogUtil.startUpdateDialog(a, "");
		check(DialogUtil::stopUpdateDialog, R.id.tv_alter_content, "最新版本");
		DialogUtil.startProgressDialog(a);
		Dialog progress = ShadowDialog.getLatestDialog();
		DialogUtil.startProgressDialog(a);
		// A second start while loading reuses the dialog already shown, so one stop closes it.
		assertSame(progress, check(DialogUtil::stopProgressDialog));
	}
}
