/*
 * Tests the sign-up path: MainActivity's sign-up button, the sign-up home BaoMingActivity with its
 * rotating banner, and the application form BaoMingTiJiaoActivity with its ID photo. logIn writes
 * phone and user id into the "login" preferences, and newUser registers 13811112222 through
 * PostNet and logs it in, giving a user with no application. takePhoto goes through the
 * ChooseImagePopupWindow's camera choice and hands the form a real JPEG; submit fills the three
 * fields and taps OK. Results are checked in toasts, started intents and the backend store,
 * including the photo bytes it received.
 */
package com.lanveto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanveto.dialog.ChooseImagePopupWindow;
import com.lanveto.net.PostNet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import server.BackendServer;

/** MainActivity's sign-up button, the sign-up home and the application form */
public class SignUpTest extends AppTest {

	private static void logIn(String phone, String userid) {
		context().getSharedPreferences("login", 0).edit().putString("mobilephone", phone).putString("userid", userid).commit();
	}

	/** a user the server makes now (no application), logged in; its user id */
	private static int newUser() {
		// The login type is sent as the string "0", like every other form value.
		List<NameValuePair> p = Arrays.<NameValuePair>asList(new BasicNameValuePair("mobilephone", "13811112222"), new BasicNameValuePair("logintype", "0"));
		String userid = PostNet.send("userRegistByPhone.htm", p).optJSONObject("data").optString("userid");
		logIn("13811112222", userid);
		// The id read from the reply's data object is parsed; an empty id would throw
		// NumberFormatException here.
		return Integer.parseInt(userid);
	}

	@Test
	public void signUpButtonOpensProgressWhenAppliedElseSignUpHome() {
		logIn(PHONE, "1");
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_baoming).performClick();
		Intent next = nextStarted();
		assertEquals(TestDeatilsActivity.class.getName(), next.getComponent().getClassName());
		// The seeded user 1 has already applied, so the button opens the progress screen with a
		// list of three banner image addresses.
		assertEquals(3, next.getStringArrayListExtra("list").size());
		assertEquals("http://www.coach-app.example/upload/apply/banner2.png", next.getStringArrayListExtra("list").get(1));

		newUser();
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_baoming).performClick();
		// A user with no application is sent to the sign-up home instead.
		assertEquals(BaoMingActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void signUpButtonWithoutPhoneAsksForVerification() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_baoming).performClick();
		ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(YanZhengActivity.class.getName(), next.intent.getComponent().getClassName());
		// With no login at all, verification is started for a result with request code 0.
		assertEquals(0, next.requestCode);
	}

	@Test
	public void signUpHomeShowsBannerIntroAndNeeds() {
		newUser();
		ActivityController<BaoMingActivity> controller = Robolectric.buildActivity(BaoMingActivity.class).setup();
		BaoMingActivity home = controller.get();
		TextView intro = (TextView) home.findViewById(R.id.id_tv_baominghome_youhui);
		// The intro is filled only once the backend answers, so the test waits for non-empty text.
		waitFor(() -> intro.getText().length() > 0);
		assertEquals("五月报名立减300元，C1、C2均可报名，包教包会。", intro.getText().toString());
		assertEquals("身份证原件及复印件，一寸白底照片4张，体检表。", ((TextView) home.findViewById(R.id.id_tv_baominghome_xuzhi)).getText().toString());
		LinearLayout points = (LinearLayout) home.findViewById(R.id.ll_points);
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_image);
		assertEquals(3, points.getChildCount());
		// One dot per banner image, and the first starts selected.
		assertTrue(points.getChildAt(0).isSelected());
		assertTrue(pager.getChildCount() > 0);
		// the banner turns a page after 5 s and its dot follows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());
		assertTrue(points.getChildAt(1).isSelected());
		assertFalse(points.getChildAt(0).isSelected());
		home.findViewById(R.id.id_bt_baominghome).performClick();
		assertEquals(BaoMingTiJiaoActivity.class.getName(), nextStarted().getComponent().getClassName());
		// a tap sets the banner turning again; left before it turns, it turns no more
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 50, 0));
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());
	}

	/** taps the photo and takes one with the camera (a small real JPEG); its bytes */
	private static byte[] takePhoto(Activity form) throws Exception {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = camera.activityInfo.name = "camera";
		// The capture intent needs an activity to resolve to, so a stub camera entry is registered
		// first.
		shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		form.findViewById(R.id.id_iv_baoming).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup is built with the form itself as its context.
		assertSame(form, popup.getContext());
		popup.findViewById(R.id.choose_image_taking_pictures).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(ChooseImagePopupWindow.ACTION_CAPTURE_IMAGE, capture.requestCode);
		File photo = new File(ChooseImagePopupWindow.imagePath);
		// An 8x8 RGB image is written as JPEG to the path the window chose, before the result
		// arrives, so the form finds a real file there.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The result carries no data; the form has to find the photo through imagePath.
		shadowOf(form).receiveResult(capture.intent, Activity.RESULT_OK, null);
		return Files.readAllBytes(photo.toPath());
	}

	private static void submit(Activity form, String phone, String name, String id) {
		((EditText) form.findViewById(R.id.id_tv_login_user)).setText(phone);
		((EditText) form.findViewById(R.id.id_tv_baoming_name)).setText(name);
		((EditText) form.findViewById(R.id.id_tv_baoming_id)).setText(id);
		form.findViewById(R.id.id_bt_baoming_ok).performClick();
	}

	@Test
	public void applicationWithPhotoReachesServer() throws Exception {
		int userid = newUser();
		Activity form = Robolectric.buildActivity(BaoMingTiJiaoActivity.class).setup().get();
		byte[] jpeg = takePhoto(form);
		// The second licence radio button is sent as drivelicense 2.
		form.findViewById(R.id.id_rb_2).performClick();
		submit(form, "13811112222", " 王小二 ", "330102199202023456");
		waitFor(form::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		JsonObject a = BackendServer.store().application(userid);
		// Spaces around the name are trimmed before it is sent.
		assertEquals("王小二", a.get("applyname").getAsString());
		assertEquals("13811112222", a.get("applyphone").getAsString());
		assertEquals("330102199202023456", a.get("identification").getAsString());
		assertEquals(2, a.get("drivelicense").getAsInt());
		// A new application starts with checkstate 0, and the stored photo must match the taken
		// JPEG byte for byte.
		assertEquals(0, a.get("checkstate").getAsInt());
		assertArrayEquals(jpeg, BackendServer.store().photo(userid));
		// opened again, the form takes a photo again
		takePhoto(Robolectric.buildActivity(BaoMingTiJiaoActivity.class).setup().get());
	}

	@Test
	public void incompleteApplicationRefusedByFormOrServer() throws Exception {
		int userid = newUser();
		Activity form = Robolectric.buildActivity(BaoMingTiJiaoActivity.class).setup().get();
		// no photo yet: the server asks for it
		submit(form, "13811112222", "王小二", "330102199202023456");
		// Without a photo the form sends anyway, and the server's refusal is shown.
		waitFor(() -> ShadowToast.showedToast("请上传身份证照片"));
		takePhoto(form);
		submit(form, "", "王小二", "330102199202023456");
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// A name of spaces alone counts as empty, while the single-space phone below does not.
		submit(form, "13811112222", "  ", "330102199202023456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		submit(form, "13811112222", "王小二", " ");
		assertEquals("证件号不能为空", ShadowToast.getTextOfLatestToast());
		// a blank phone passes the form; the server refuses it
		submit(form, " ", "王小二", "330102199202023456");
		waitFor(() -> ShadowToast.showedToast("报名信息不完整"));
		assertFalse(form.isFinishing());
		// Neither refusal may leave an application in the store.
		assertNull(BackendServer.store().application(userid));
	}

	@Test
	public void unreachableServerToldAsFailure() throws Exception {
		newUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The server is stopped after MainActivity has loaded, so only the sign-up request and the
		// upload fail.
		BackendServer.stop();
		main.findViewById(R.id.main_baoming).performClick();
		waitFor(() -> ShadowToast.showedToast("请求失败"));
		// A failed request starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Activity form = Robolectric.buildActivity(BaoMingTiJiaoActivity.class).setup().get();
		takePhoto(form);
		submit(form, "13811112222", "王小二", "330102199202023456");
		waitFor(() -> ShadowToast.showedToast("文件上传失败"));
		// A failed upload keeps the form open.
		assertFalse(form.isFinishing());
	}
}
