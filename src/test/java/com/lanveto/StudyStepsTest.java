package com.lanveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.adapter.TestStudyAdapter;
import com.lanveto.bean.StudentMess;
import com.lanveto.dialog.PayResultAlterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** the sign-up progress: TestDeatilsActivity (with TestStudyAdapter) and TestStudyActivity */
public class StudyStepsTest extends AppTest {

	/**
	 * These are the five step TextViews in display order; steps() joins their texts in this order.
	 */
	private static final int[] STEPS = { R.id.testStudent_ziliao, R.id.testStudent_shenhe, R.id.testStudent_fuhui, R.id.testStudent_zhiwen, R.id.testStudent_xuecheng };

	/** the seeded user (applied: checkstate 1, unpaid) opens the screen with two banner images */
	private static Intent seededUserOpens(Class<?> screen) {
		// commit writes synchronously, so the phone and userid are stored before the activity is
		// built and reads them.
		context().getSharedPreferences("login", 0).edit().putString("mobilephone", PHONE).putString("userid", "1").commit();
		// These two URLs are the "list" extra behind the banner pager, which is why showsAndPays
		// expects an adapter count of 2.
		return new Intent(context(), screen).putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList("http://www.coach-app.example/a.png", "http://www.coach-app.example/b.png")));
	}

	/** the texts of the five steps */
	private static String steps(View row) {
		String s = "";
		for (int id : STEPS) {
			// Each text is trimmed and a comma is put between texts but not before the first; for
			// example, checkstate 0 gives "完成,审核中,待完成,待完成,待完成".
			s += (s.isEmpty() ? "" : ",") + ((TextView) row.findViewById(id)).getText().toString().trim();
		}
		return s;
	}

	private static String pay(View row) {
		Button pay = (Button) row.findViewById(R.id.testStudent_pay);
		// A disabled button gets " disabled" appended, so "支付 disabled" and "支付" tell the two
		// states apart in one comparison.
		return pay.getText() + (pay.isEnabled() ? "" : " disabled");
	}

	/** shows the progress, pays and waits for the answer; the message told */
	private static String showsAndPays(View row) {
		// The row is read only after this toast, so its texts are those of the loaded application
		// rather than whatever the layout held before.
		waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
		// These are the same steps that stepsAndPayFollowCheckstateAndIspay expects for checkstate
		// 1, which is the state of the seeded user.
		assertEquals("完成,完成,等待完成,待完成,待完成", steps(row));
		// startsWith lets any unit or decimals follow 3800.
		assertTrue(((TextView) row.findViewById(R.id.testStudent_price)).getText().toString().startsWith("3800"));
		assertEquals(2, ((ViewPager) row.findViewById(R.id.shopDetail_viewpager)).getAdapter().getCount());
		assertEquals("支付", pay(row));
		row.findViewById(R.id.testStudent_pay).performClick();
		// The dialog must be both the latest one and showing before its text is read.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayResultAlterDialog && ShadowDialog.getLatestDialog().isShowing());
		// tvContent is read through the class as a static field, so it holds the text of the
		// dialog shown last.
		return PayResultAlterDialog.tvContent.getText().toString();
	}

	@Test
	public void progressShowsStepsOfApplicationAndPayIsAnsweredUnpaid() {
		ActivityController<TestDeatilsActivity> controller = Robolectric.buildActivity(TestDeatilsActivity.class, seededUserOpens(TestDeatilsActivity.class)).setup();
		PullToRefreshListView list = (PullToRefreshListView) controller.get().findViewById(R.id.test_listView);
		View row = list.getRefreshableView().getChildAt(0);
		assertEquals("支付失败", showsAndPays(row));
		// back on the first image, the pager stays there
		ViewPager pager = (ViewPager) row.findViewById(R.id.shopDetail_viewpager);
		pager.setCurrentItem(1);
		pager.setCurrentItem(0);
		assertEquals(0, pager.getCurrentItem());
		// left, the images turn no more
		controller.pause().stop().destroy();
		// This idles five seconds of main-looper time after destroy. An image-turning task still
		// posted at that point would move the pager off item 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void studyScreenShowsStepsOfApplicationAndPayIsAnsweredUnpaid() {
		Activity study = Robolectric.buildActivity(TestStudyActivity.class, seededUserOpens(TestStudyActivity.class)).setup().get();
		// android.R.id.content is the activity's content root, so the same helper reads the layout
		// of TestStudyActivity directly instead of a list row.
		assertEquals("支付失败", showsAndPays(study.findViewById(android.R.id.content)));
	}

	private static View row(Activity screen, StudentMess mess) {
		// This builds a single row with getView at position 0, an empty image list and a throwaway
		// FrameLayout parent. mess may be null, as the last test shows.
		return new TestStudyAdapter(screen, mess, new ArrayList<String>()).getView(0, null, new FrameLayout(screen));
	}

	private static View row(Activity screen, int checkstate, int ispay) {
		StudentMess mess = new StudentMess();
		mess.setCheckstate(checkstate);
		mess.setIspay(ispay);
		mess.setApplynum("BM202404150001");
		return row(screen, mess);
	}

	private static int color(View row, int step, int color) {
		// The color resource is resolved to its value before it is compared with the current text
		// color. The id is returned only so calls can be chained.
		assertEquals(context().getColor(color), ((TextView) row.findViewById(step)).getCurrentTextColor());
		return color;
	}

	@Test
	public void stepsAndPayFollowCheckstateAndIspay() throws Exception {
		// A bare Activity is enough as the adapter's context; no screen logic of the app runs
		// here.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// rejected, and under review: the materials are in, nothing to pay yet
		View rejected = row(screen, -1, 0);
		// Checkstate -1 only changes the second step's text; later steps stay "待完成".
		assertEquals("完成,审核未通过,待完成,待完成,待完成", steps(rejected));
		color(rejected, R.id.testStudent_ziliao, R.color.wancheng);
		assertEquals("支付 disabled", pay(rejected));
		View review = row(screen, 0, 0);
		assertEquals("完成,审核中,待完成,待完成,待完成", steps(review));
		assertEquals("支付 disabled", pay(review));
		// passed: then the recheck, the fingerprints, all done
		assertEquals("完成,完成,完成,等待完成,待完成", steps(row(screen, 2, 0)));
		color(row(screen, 2, 0), R.id.testStudent_zhiwen, R.color.weitongguo);
		View done = row(screen, 3, 0);
		assertEquals("完成,完成,完成,完成,完成", steps(done));
		for (int step : STEPS) {
			color(done, step, R.color.wancheng);
		}
		View passed = row(screen, 1, 0);
		assertEquals("完成,完成,等待完成,待完成,待完成", steps(passed));
		color(passed, R.id.testStudent_shenhe, R.color.wancheng);
		color(passed, R.id.testStudent_fuhui, R.color.weitongguo);
		// Among the states tried, pay is enabled only for checkstate 1 with ispay 0; ispay 1 shows
		// "已支付" and disables the button.
		assertEquals("支付", pay(passed));
		assertEquals("已支付 disabled", pay(row(screen, 1, 1)));

		// before the application has come, pay does nothing
		row(screen, null).findViewById(R.id.testStudent_pay).performClick();
		// The sleep and idle give anything the click started time to post back to the main looper
		// before the test checks that no dialog appeared.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
