/*
 * Drives CocahDeatilsActivity against the test server with user 1 signed in through the login
 * store. open waits until the page shows the expected name and the C2 car grid has rows, so every
 * test starts from loaded data; pickCar, press and text stand for a user's taps and reads. Orders
 * are checked in the server store, where the seed user holds five orders, so a new order gets
 * number 6.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanveto.dialog.DialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** CocahDeatilsActivity: a coach's or school's page, its price rules and the order it sends. */
public class CoachDetailsTest extends AppTest {

	@Before
	public void signedIn() {
		// Written before each test so that every page opened below finds a user id in the login
		// store.
		context().getSharedPreferences("login", 0).edit().putString("userid", "1").commit();
	}

	private static CocahDeatilsActivity open(String type, String id, String name) {
		Intent intent = new Intent(context(), CocahDeatilsActivity.class).putExtra("type", type).putExtra("id", id);
		CocahDeatilsActivity page = Robolectric.buildActivity(CocahDeatilsActivity.class, intent).setup().get();
		GridView c2 = (GridView) page.findViewById(R.id.coachDeatils_cTwo);
		waitFor(() -> text(page, R.id.coachDeatils_name).equals(name) && c2.getAdapter().getCount() > 0);
		return page;
	}

	private static String text(CocahDeatilsActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static String price(CocahDeatilsActivity page) {
		return text(page, R.id.coachDeatils_price);
	}

	private static void pickCar(CocahDeatilsActivity page, int grid, int position) {
		GridView g = (GridView) page.findViewById(grid);
		// performItemClick needs the row view, position and id that a real tap would pass, and
		// these are taken from the grid's own adapter.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, g.getAdapter().getItemId(position));
		// A condition that is already true makes waitFor idle the main looper once, running
		// whatever the click posted.
		waitFor(() -> true);
	}

	private static void press(CocahDeatilsActivity page, int id, int times) {
		for (int i = 0; i < times; i++) {
			page.findViewById(id).performClick();
		}
	}

	@Test
	public void ordersHoursWithACoachsCarAndOpensTheOrders() {
		CocahDeatilsActivity page = open("coach", "1", "教练：王建国");
		assertEquals("(2台教练车)", text(page, R.id.coachDeatils_carNumber));
		page.findViewById(R.id.coachDeatils_kemuTwo).performClick();
		pickCar(page, R.id.coachDeatils_cTwo, 0);
		// Hours start at 0, so two presses give 2 hours; at the C2 hour price of 110 that is 2 ×
		// 110 = 220, which the order must repeat as hourprice and countprice.
		press(page, R.id.coachDeatils_add, 2);
		assertEquals("220.0元", price(page));
		// The agreement box is ticked before sending; the refusal test shows that an order is
		// refused without it.
		page.findViewById(R.id.coachDeatils_argen).performClick();
		page.findViewById(R.id.coachDeatils_btn).performClick();

		// The page opens the order details only once the server has accepted, so order 6 is read
		// from the store after that.
		assertEquals(OrderDeatilsActivity.class.getName(), nextStarted().getComponent().getClassName());
		JsonObject order = BackendServer.store().order(6);
		assertEquals("coach", order.get("aceptclass").getAsString());
		assertEquals(1, order.get("acrptid").getAsInt());
		// pracCar is 3 although grid position 0 was picked, so the order carries the car's own
		// value from the seed data and not its position; kemuTwo gives subject 1.
		assertEquals(3, order.get("pracCar").getAsInt());
		assertEquals(1, order.get("subject").getAsInt());
		assertEquals(2, order.get("buyperiod").getAsInt());
		assertEquals(110, order.get("hourprice").getAsInt());
		assertEquals(220, order.get("countprice").getAsInt());
	}

	@Test
	public void ordersFromASchoolInPeijiaModeWithoutACar() {
		CocahDeatilsActivity page = open("driving", "1", "西湖驾校");
		assertEquals("(32台教练车)", text(page, R.id.coachDeatils_carNumber));
		page.findViewById(R.id.coachDeatils_peijia).performClick();
		page.findViewById(R.id.c2).performClick();
		press(page, R.id.coachDeatils_add, 1);
		// The school's 陪驾 C2 price is 160, so one hour costs 160.
		assertEquals("160.0元", price(page));
		page.findViewById(R.id.coachDeatils_argen).performClick();
		page.findViewById(R.id.coachDeatils_btn).performClick();

		assertEquals(OrderDeatilsActivity.class.getName(), nextStarted().getComponent().getClassName());
		JsonObject order = BackendServer.store().order(6);
		assertEquals("driving", order.get("aceptclass").getAsString());
		assertEquals(1, order.get("acrptid").getAsInt());
		// No car grid is used in 陪驾 mode, so the order carries pracCar 0.
		assertEquals(0, order.get("pracCar").getAsInt());
		assertEquals(160, order.get("countprice").getAsInt());
	}

	@Test
	public void refusesAnOrderWithoutAgreementCarOrHours() {
		CocahDeatilsActivity page = open("coach", "1", "教练：王建国");
		View send = page.findViewById(R.id.coachDeatils_btn);
		// The refusals are checked in turn, agreement first, then car, then hours, so each earlier
		// check has to pass before the next toast can show.
		send.performClick();
		assertEquals("您还没有同意发布需求条款", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.coachDeatils_argen).performClick();
		send.performClick();
		assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
		pickCar(page, R.id.coachDeatils_Cone, 0);
		send.performClick();
		assertEquals("请选择学车学时!", ShadowToast.getTextOfLatestToast());

		// Half a second of idling gives any request that was sent anyway time to reach the server;
		// the user must still have five orders and no screen may have started.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(5, BackendServer.store().orders(1).size());
		assertNull(shadowOf(page.getApplication()).getNextStartedActivity());
	}

	@Test
	public void plusAndMinusPriceTheHoursByModeAndLicence() {
		CocahDeatilsActivity page = open("coach", "1", "教练：王建国");
		int add = R.id.coachDeatils_add, minus = R.id.coachDeatils_jian;
		// 陪练 C1 100, never below 0 hours
		pickCar(page, R.id.coachDeatils_Cone, 0);
		// Minus keeps the hours at 0, and every change of car or licence resets them, so each
		// block below starts again from 0 hours.
		press(page, minus, 1);
		assertEquals("0学时", text(page, R.id.coachDeatils_number));
		press(page, add, 2);
		assertEquals("200.0元", price(page));
		press(page, minus, 1);
		assertEquals("100.0元", price(page));
		// 陪练 C2 110
		pickCar(page, R.id.coachDeatils_cTwo, 0);
		press(page, add, 2);
		assertEquals("220.0元", price(page));
		press(page, minus, 1);
		assertEquals("110.0元", price(page));
		// 陪驾 C1 120
		page.findViewById(R.id.coachDeatils_peijia).performClick();
		page.findViewById(R.id.c1).performClick();
		press(page, add, 2);
		assertEquals("240.0元", price(page));
		press(page, minus, 1);
		assertEquals("120.0元", price(page));
		// 陪驾 C2 130, at most 4 hours
		page.findViewById(R.id.c2).performClick();
		// Five presses stop at 4 hours, giving 4 × 130 = 520, and the fifth press shows the limit
		// toast.
		press(page, add, 5);
		assertEquals("4学时", text(page, R.id.coachDeatils_number));
		assertEquals("520.0元", price(page));
		assertEquals("最大可添加4个学时", ShadowToast.getTextOfLatestToast());
		press(page, minus, 1);
		assertEquals("390.0元", price(page));
	}

	@Test
	public void aPageTheAppCannotReadStaysOpenWithNothingToPriceOrOpen() throws Exception {
		seed(AppTest::unreadableComments);
		for (String type : new String[] { "coach", "driving" }) {
			Intent intent = new Intent(context(), CocahDeatilsActivity.class).putExtra("type", type).putExtra("id", "1");
			CocahDeatilsActivity page = Robolectric.buildActivity(CocahDeatilsActivity.class, intent).setup().get();
			// The page never shows a name when its load fails, so the loading dialog closing is
			// what marks the load as over.
			waitFor(() -> DialogUtil.progressDialog == null);
			press(page, R.id.coachDeatils_jian, 1);
			press(page, R.id.coachDeatils_add, 1);
			page.findViewById(R.id.coachDeatils_more).performClick();
			// Minus from 0 stays at 0, so one plus gives 1 hour even when no prices were loaded.
			assertEquals("1学时", text(page, R.id.coachDeatils_number));
			assertNull(shadowOf(page.getApplication()).getNextStartedActivity());
		}
	}

	@Test
	public void moreOpensTheCommentsOfTheCoachOrTheSchool() {
		// Coach pages and school pages open the same comment list, and its first row must come
		// from that coach's or that school's own comments.
		assertEquals("还不错", firstComment(open("coach", "1", "教练：王建国")));
		assertEquals("离家近，方便", firstComment(open("driving", "2", "之江驾校")));
	}

	/** follows the "more" link and returns the first comment the list shows */
	private static String firstComment(CocahDeatilsActivity page) {
		page.findViewById(R.id.coachDeatils_more).performClick();
		// Robolectric records a started intent without launching it, so the intent is built into a
		// real ContentListActivity here.
		ContentListActivity list = Robolectric.buildActivity(ContentListActivity.class, nextStarted()).setup().get();
		// content_view holds the list inside a wrapper, so the first ListView in its tree is the
		// one that has the rows.
		ListView rows = views(list.findViewById(R.id.content_view), ListView.class).get(0);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		View row = rows.getAdapter().getView(0, null, rows);
		return ((TextView) row.findViewById(R.id.ordercomm_comment)).getText().toString();
	}
}
