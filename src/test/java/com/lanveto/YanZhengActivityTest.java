package com.lanveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

public class YanZhengActivityTest extends AppTest {

	private static final String NEW_PHONE = "13911112222";

	/**
	 * This sets the text directly; no key events are sent.
	 */
	private static void type(YanZhengActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void rightCodeBindsThePhoneAndStoresTheUser() {
		SharedPreferences login = context().getSharedPreferences("login", 0);
		// The equipno is seeded so the test can see it kept locally and copied to the new backend
		// user.
		login.edit().putString("equipno", "EQ5555").commit();
		YanZhengActivity a = Robolectric.buildActivity(YanZhengActivity.class).setup().get();
		type(a, R.id.id_tv_login_user, NEW_PHONE);
		a.findViewById(R.id.id_bt_yanzheng).performClick();
		// The code is read from the backend only after the sent toast, once a code exists for this
		// number.
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

		// the code holds for the number it was sent to, not for another one typed afterwards
		type(a, R.id.id_tv_login_yanzhengma, BackendServer.codeFor(NEW_PHONE));
		type(a, R.id.id_tv_login_user, "13900000000");
		a.findViewById(R.id.id_bt_yanzheng_ok).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		type(a, R.id.id_tv_login_user, NEW_PHONE);

		type(a, R.id.id_tv_login_yanzhengma, "x" + BackendServer.codeFor(NEW_PHONE));
		a.findViewById(R.id.id_bt_yanzheng_ok).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		// The wrong code creates no backend user.
		assertNull(BackendServer.store().user(NEW_PHONE));

		type(a, R.id.id_tv_login_yanzhengma, BackendServer.codeFor(NEW_PHONE));
		a.findViewById(R.id.id_bt_yanzheng_ok).performClick();
		// Success closes the screen, so finishing marks the end of the request.
		waitFor(a::isFinishing);
		assertEquals(NEW_PHONE, login.getString("mobilephone", null));
		assertEquals(BackendServer.store().user(NEW_PHONE).get("userid").getAsString(), login.getString("userid", null));
		assertEquals("EQ5555", login.getString("equipno", null));
		assertEquals("EQ5555", BackendServer.store().user(NEW_PHONE).get("equipno").getAsString());
	}

	@Test
	public void emptyPhoneIsRefused() {
		YanZhengActivity a = Robolectric.buildActivity(YanZhengActivity.class).setup().get();
		a.findViewById(R.id.id_bt_yanzheng).performClick();
		waitFor(() -> true);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// No code was issued for an empty number.
		assertNull(BackendServer.codeFor(""));
		type(a, R.id.id_tv_login_yanzhengma, "123456");
		a.findViewById(R.id.id_bt_yanzheng_ok).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Exactly two toasts appear, one per click, so neither click showed anything further.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(a.isFinishing());
	}
}
