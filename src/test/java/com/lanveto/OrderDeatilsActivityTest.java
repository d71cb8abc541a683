/*
 * Tests the order list of the seeded user against the backend: open logs in, builds
 * OrderDeatilsActivity, waits for at least five rows and then lets 700 ms more pass before any
 * test acts. list, adapter, row and shown read rows just as the adapter draws them, and state
 * reads an order's orderType back from the backend store, so each action can be checked both on
 * screen and on the server. The tests cover listing, paging under a filter, filtering by state and
 * date, the buttons each state shows, cancelling, confirming training, paying through the PayTask
 * stub and logging out. activity is shared by all helpers and is set only in open.
 */
package com.lanveto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.base.MyApplication;
import com.lanveto.bean.StudOrderMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.dialog.PayResultAlterDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

public class OrderDeatilsActivityTest extends AppTest {

	private OrderDeatilsActivity activity;

	/** the seeded user's screen once its orders came */
	private void open() {
		context().getSharedPreferences("login", 0).edit().putString("mobilephone", PHONE)
				.putString("userid", "1").putString("equipno", "EQ0001").commit();
		activity = Robolectric.buildActivity(OrderDeatilsActivity.class).setup().get();
		// At least five rather than exactly five, because a seeded store with more orders fills a
		// larger first page.
		waitFor(() -> adapter().getCount() >= 5);
		// a second fetch of page 1 would answer within this time
		long end = System.currentTimeMillis() + 700;
		// The condition is only the clock, so this line passes 700 ms of wall time while waitFor
		// runs.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private ListView list() {
		return ((PullToRefreshListView) activity.findViewById(R.id.orderLisetView)).getRefreshableView();
	}

	private ListAdapter adapter() {
		return list().getAdapter();
	}

	private int[] shownIds() {
		// Order ids are read in display order, so comparing arrays checks both content and order.
		int[] ids = new int[adapter().getCount()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((StudOrderMess) adapter().getItem(i)).getOrderid();
		}
		return ids;
	}

	/** the row of a seeded order as the adapter draws it (they are listed 1 to 5) */
	private View row(int orderid) {
		// Depends on orders 1 to 5 sitting at positions 0 to 4, which only holds before the list
		// is filtered or changed.
		return adapter().getView(orderid - 1, null, list());
	}

	/** the texts of the row's state label, hint and buttons that are visible */
	private static String shown(View row) {
		StringBuilder s = new StringBuilder();
		// The order of these ids fixes the order of texts in the result: state label, hint, then
		// the five buttons.
		for (int id : new int[] { R.id.coach_arrge, R.id.id_tv_item_yongwan, R.id.id_bt_item_anniu, R.id.id_bt_item_zhifu,
				R.id.id_bt_item_tuikuan, R.id.id_bt_item_queren, R.id.id_bt_item_pingjia }) {
			TextView v = (TextView) row.findViewById(id);
			if (v.getVisibility() == View.VISIBLE) {
				s.append(v.getText()).append(' ');
			}
		}
		// The phone button is reported by the fixed word "电话" rather than by its text, and always
		// comes last.
		if (row.findViewById(R.id.id_bt_item_dlx_dianhua).getVisibility() == View.VISIBLE) {
			s.append("电话");
		}
		// trim drops the trailing space; a row with nothing visible gives "".
		return s.toString().trim();
	}

	private static void clickPositive() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static int state(int orderid) {
		return BackendServer.store().order(orderid).get("orderType").getAsInt();
	}

	@Test
	public void listsEachOrderOfTheUserOnceNewestFirst() {
		List<String> urls = new CopyOnWriteArrayList<>();
		// Records the URL of every request that finishes on the shared queue from the moment
		// before the screen opens.
		MyApplication.getHttp().addRequestFinishedListener((RequestQueue.RequestFinishedListener<String>) r -> urls.add(r.getUrl()));
		open();
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, shownIds());
		// the user id and the orders go over HTTPS
		assertTrue(urls.contains("https://www.service.example/studv1/studorder.htm"));
		assertFalse(urls.contains("http://www.service.example/studv1/studorder.htm"));
	}

	@Test
	public void aNewFilterPagesFromItsFirstPage() throws Exception {
		// ten more unpaid orders: 15 in all, 12 unpaid
		seed(s -> {
			JsonArray orders = s.getAsJsonArray("orders");
			for (int id = 6; id <= 15; id++) {
				// deepCopy keeps each copy separate, so the ten copies of order 1 differ only in
				// their orderid.
				JsonObject o = orders.get(0).getAsJsonObject().deepCopy();
				o.addProperty("orderid", id);
				orders.add(o);
			}
		});
		open();
		// Calling the listener directly loads the next page: ten rows from the first page plus
		// five more makes 15.
		activity.onRefreshListener2.onPullUpToRefresh(null);
		waitFor(() -> adapter().getCount() == 15);
		activity.findViewById(R.id.id_ll_title_cen).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_pop_wfk).performClick();
		// The unpaid filter restarts at page one with ten of the twelve unpaid orders; one pull-up
		// then brings the last two.
		waitFor(() -> adapter().getCount() == 10);
		activity.onRefreshListener2.onPullUpToRefresh(null);
		waitFor(() -> adapter().getCount() == 12);
	}

	@Test
	public void filtersByUnpaidAndThenByDateAlone() {
		open();
		activity.findViewById(R.id.id_ll_title_cen).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_pop_wfk).performClick();
		// A null progress dialog is taken as the filter's answer having arrived.
		waitFor(() -> DialogUtil.progressDialog == null);
		assertArrayEquals(new int[] { 1, 2 }, shownIds());

		activity.findViewById(R.id.id_ll_title_cen).performClick();
		Dialog pop = ShadowDialog.getLatestDialog();
		// The first tap opens the date picker and the second applies it; updateDate counts months
		// from zero, so 4 is May.
		pop.findViewById(R.id.id_bt_pop_riqi).performClick();
		((DatePicker) pop.findViewById(R.id.new_act_date_picker)).updateDate(2024, 4, 3);
		pop.findViewById(R.id.id_bt_pop_riqi).performClick();
		waitFor(() -> DialogUtil.progressDialog == null);
		// Only order 3 matches the date, showing the unpaid filter no longer applies once a date
		// is chosen.
		assertArrayEquals(new int[] { 3 }, shownIds());
	}

	@Test
	public void cancellingAnOrderDropsItFromTheList() {
		open();
		// After the cancel the row disappears and the store holds -1 as the order's state.
		row(1).findViewById(R.id.id_bt_item_zhifu).performClick();
		waitFor(() -> adapter().getCount() == 4);
		assertArrayEquals(new int[] { 2, 3, 4, 5 }, shownIds());
		assertEquals(-1, state(1));
	}

	@Test
	public void confirmingTrainingMarksTheOrderAndOpensTheEvaluation() {
		open();
		row(4).findViewById(R.id.id_bt_item_queren).performClick();
		// Confirming needs the dialog's positive button; the evaluation screen then gets the order
		// as "mess" and the store marks it 4.
		clickPositive();
		Intent next = nextStarted();
		assertEquals(ConetentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, ((StudOrderMess) next.getSerializableExtra("mess")).getOrderid());
		assertEquals(4, state(4));
	}

	@Test
	public void payingTellsWhetherAlipayPaid() {
		open();
		try {
			// The first four characters are the status given to the PayTask stub and the rest is
			// the text the result dialog must show, so "6001支付失败" means status "6001" and text
			// "支付失败".
			for (String answer : new String[] { "6001支付失败", "9000支付成功" }) {
				PayTask.setResultStatus(answer.substring(0, 4));
				row(2).findViewById(R.id.id_bt_item_anniu).performClick();
				// one hour less than the 2 offered, at the order's 120 an hour
				ShadowDialog.getLatestDialog().findViewById(R.id.coachDeatils_jian).performClick();
				ShadowDialog.getLatestDialog().findViewById(R.id.coachDeatils_btn).performClick();
				waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayResultAlterDialog);
				assertTrue(ShadowDialog.getLatestDialog().isShowing());
				assertEquals(answer.substring(4), PayResultAlterDialog.tvContent.getText().toString());
				// One hour at 120 an hour gives total_fee "120" in the order info handed to
				// Alipay.
				assertTrue(PayTask.lastOrderInfo().contains("total_fee=\"120\""));
			}
		} finally {
			// The stub's status is put back to 6001 even when an assertion fails, so later tests
			// start from it.
			PayTask.setResultStatus("6001");
		}
	}

	@Test
	public void loggingOutClearsTheUserAndGoesToVerification() {
		open();
		// The right title button asks to log out; after confirming, the screen opens verification,
		// finishes, and drops both user keys.
		activity.findViewById(R.id.ib_title_right).performClick();
		clickPositive();
		assertEquals(YanZhengActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		SharedPreferences login = context().getSharedPreferences("login", 0);
		assertFalse(login.contains("mobilephone"));
		assertFalse(login.contains("userid"));
	}

	@Test
	public void eachOrderStateShowsItsButtons() {
		open();
		// Each seeded order stands for one state, and every expected string lists that state's
		// visible texts in the order shown collects them.
		assertEquals("等待教练同意 5分钟后过期 取消订单", shown(row(1)));
		assertEquals("去付款 取消订单", shown(row(2)));
		assertEquals("未联系 申请退款 确认练车 电话", shown(row(3)));
		assertEquals("未确认练车 确认练车 评价教练 电话", shown(row(4)));
		assertEquals("已联系/未评价 未评价 评价教练", shown(row(5)));
		((StudOrderMess) adapter().getItem(4)).setIsCommon(1);
		assertEquals("完成 已评价", shown(row(5)));
		// a reused row shows its new order's texts alone: no coach number for a school order, and
		// a state 4 order's label in a row that a state 1 order hid it in
		View reused = adapter().getView(2, row(1), list());
		assertEquals("", ((TextView) reused.findViewById(R.id.id_tv_item_bianhao)).getText().toString());
		assertEquals("完成 已评价", shown(adapter().getView(4, row(2), list())));
	}
}
