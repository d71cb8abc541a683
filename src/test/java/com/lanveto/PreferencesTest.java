/*
 * Logs the seeded user out through OrderDeatilsActivity and reads the "login" preferences back
 * through SharedPreferenceHelper. Phone and user id come back as empty strings while the device
 * number stays.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** the `login` keys SharedPreferenceHelper shares with the screens that write them by hand */
public class PreferencesTest extends AppTest {

	@Test
	public void logoutForgetsTheUserButKeepsTheDevice() {
		// stuno and equipno hold different values, so the assertions tell which key is read as the
		// student number.
		context().getSharedPreferences("login", 0).edit().putString("mobilephone", PHONE).putString("userid", "1")
				.putString("stuno", "S0001").putString("equipno", "EQ0001").commit();
		OrderDeatilsActivity orders = Robolectric.buildActivity(OrderDeatilsActivity.class).setup().get();
		orders.findViewById(R.id.ib_title_right).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(YanZhengActivity.class.getName(), nextStarted().getComponent().getClassName());

		PhoneVerificationMess stored = SharedPreferenceHelper.getPhoneVerification(context());
		assertEquals("", stored.getPhoneNumber());
		assertEquals("", stored.getUserId());
		// getStudno returns the equipno value, not the stored stuno.
		assertEquals("EQ0001", stored.getStudno());
		assertEquals("EQ0001", SharedPreferenceHelper.getstudno(context()).getStudno());
	}
}
