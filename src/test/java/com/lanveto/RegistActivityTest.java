/*
 * Tests RegistActivity, which asks the backend for a code for a phone and registers and logs in
 * the user when the typed code matches. askCode types a phone, taps the code button and waits
 * until that button stops being clickable, the sign a code was asked for. The results are checked
 * in toasts, the started intent, the backend's user store and the local login preferences.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;

public class RegistActivityTest extends AppTest {

	/**
	 * A phone with no user in the store, so its absence after a refused code can be asserted.
	 */
	private static final String NEW_PHONE = "13922223333";

	private static void type(RegistActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void askCode(RegistActivity a, String phone) {
		type(a, R.id.id_tv_login_user, phone);
		a.findViewById(R.id.id_bt_yanzheng).performClick();
		waitFor(() -> !a.findViewById(R.id.id_bt_yanzheng).isClickable());
	}

	@Test
	public void rightCodeRegistersAndOpensMain() {
		RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// a code checked for one number doesn't carry over to the next number asked for
		askCode(a, "13900000000");
		type(a, R.id.id_tv_login_yanzhengma, BackendServer.codeFor("13900000000"));
		// 61 s of main-looper time pass before asking again, so the code button can be used once
		// more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		askCode(a, NEW_PHONE);
		a.findViewById(R.id.id_bt_yanzheng_ok).performClick();
		// The typed code belongs to the first phone, so it is refused for the second one.
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

		type(a, R.id.id_tv_login_yanzhengma, BackendServer.codeFor(NEW_PHONE));
		a.findViewById(R.id.id_bt_yanzheng_ok).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		JsonObject user = BackendServer.store().user(NEW_PHONE);
		// Registration gives the user a device number that the backend store knows as a device.
		assertTrue(BackendServer.store().isDevice(user.get("equipno").getAsString()));
		PhoneVerificationMess stored = SharedPreferenceHelper.getPhoneVerification(context());
		// Phone, user id and device number are stored locally as the backend created them.
		assertEquals(NEW_PHONE, stored.getPhoneNumber());
		assertEquals(user.get("userid").getAsString(), stored.getUserId());
		assertEquals(user.get("equipno").getAsString(), stored.getStudno());
	}

	@Test
	public void emptyPhoneAndWrongCodeAreRefused() {
		RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
		a.findViewById(R.id.id_bt_yanzheng).performClick();
		// Without a phone, each button refuses with its own toast.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.id_bt_yanzheng_ok).performClick();
		assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());

		askCode(a, NEW_PHONE);
		// The added "x" makes the code wrong, so no user may be created for the phone.
		type(a, R.id.id_tv_login_yanzhengma, "x" + BackendServer.codeFor(NEW_PHONE));
		a.findViewById(R.id.id_bt_yanzheng_ok).performClick();
		waitFor(() -> true);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(BackendServer.store().user(NEW_PHONE));
	}
}
