/*
 * Checks the start paths of LogonActivity. With no stored device number, the first location fix
 * registers one on the server and opens MainActivity; a stored number opens MainActivity without
 * registering. The dialog test removes the fix so the screen waits, then presses each dialog
 * button and checks that both clear the stored phone but keep the device number.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lanveto.dialog.DialogUtil;
import com.lanveto.dialog.TwoBtnAlterDialog;
import com.lanveto.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.BackendServer;

public class LogonActivityTest extends AppTest {

	private static SharedPreferences login() {
		return context().getSharedPreferences("login", 0);
	}

	@Test
	public void firstFixRegistersTheDeviceAndOpensMain() {
		LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		String equipno = SharedPreferenceHelper.getstudno(context()).getStudno();
		assertNotEquals("", equipno);
		// The number must be new: neither empty nor the one the other tests store.
		assertNotEquals("EQ0001", equipno);
		assertTrue(BackendServer.store().isDevice(equipno));
		assertTrue(logon.isFinishing());
	}

	@Test
	public void storedStudnoOpensMainWithoutRegistering() {
		login().edit().putString("equipno", "EQ7777").commit();
		Robolectric.buildActivity(LogonActivity.class).setup();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The server store never sees EQ7777, so no registration was sent.
		assertFalse(BackendServer.store().isDevice("EQ7777"));
		assertEquals("EQ7777", login().getString("equipno", null));
	}

	@Test
	public void dialogButtonsClearThePhoneAndLeave() {
		// Without the fix property no location arrives, so the screen starts nothing on its own.
		System.clearProperty("amap.fix");
		login().edit().putString("equipno", "EQ0001").putString("mobilephone", PHONE).commit();
		ActivityController<LogonActivity> first = Robolectric.buildActivity(LogonActivity.class).setup();
		LogonActivity logon = first.get();
		// Idling once lets any start the screen would post happen before the check that there is
		// none.
		waitFor(() -> true);
		assertNull("no fix, no move", shadowOf(logon.getApplication()).getNextStartedActivity());
		DialogUtil.startTwoBtnDialog(logon, "换号?", "继续", "注册");
		// The dialog's buttons are static fields, so the test clicks the ones from the latest
		// dialog.
		TwoBtnAlterDialog.btnLeft.performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("", SharedPreferenceHelper.getPhoneVerification(context()).getPhoneNumber());

		login().edit().putString("mobilephone", PHONE).commit();
		ActivityController<LogonActivity> second = Robolectric.buildActivity(LogonActivity.class).setup();
		DialogUtil.startTwoBtnDialog(second.get(), "换号?", "继续", "注册");
		TwoBtnAlterDialog.btnRight.performClick();
		assertEquals(RegistActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("", SharedPreferenceHelper.getPhoneVerification(context()).getPhoneNumber());
		// Going to registration keeps EQ0001, since clearData leaves the device number in place.
		assertEquals("EQ0001", SharedPreferenceHelper.getstudno(context()).getStudno());

		// screens left before any fix get none afterwards
		first.pause().stop().destroy();
		second.pause().stop().destroy();
		System.setProperty("amap.fix", "30.27,120.15,杭州市,西湖区文三路");
		// Idling 61 seconds of looper time with the fix back would run anything the destroyed
		// screens still had posted, and none of it may start an activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertNull(shadowOf(logon.getApplication()).getNextStartedActivity());
	}
}
