/*
 * Tests ConetentActivity, which takes a StudOrderMess extra, lists the comments of that order's
 * coach or school and posts a rated comment. open builds the order bean the way the orders list
 * would and waits for the expected comment count, so each check starts after loading. Results are
 * read from the server store: the new comment, the order's isCommon flag and the comment totals.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanveto.bean.StudOrderMess;
import com.lanveto.dialog.DialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** ConetentActivity: a scored comment on a trained order of coach 王建国; the comments of an order's coach or school. */
public class ConetentActivityTest extends AppTest {

	/** an order of the seed data for coach 1, as the orders list passes it */
	private static ConetentActivity open(int orderid) {
		StudOrderMess mess = new StudOrderMess();
		mess.setOrderid(orderid);
		// Coach is an inner class, so it is created through the order instance.
		StudOrderMess.Coach coach = mess.new Coach();
		coach.setCoachid(1);
		coach.setCoachname("王建国");
		mess.setCoach(coach);
		return open(mess, 3);
	}

	/** the screen of an order, once its list shows that many comments */
	private static ConetentActivity open(StudOrderMess mess, int count) {
		Intent intent = new Intent(context(), ConetentActivity.class).putExtra("mess", mess);
		ConetentActivity screen = Robolectric.buildActivity(ConetentActivity.class, intent).setup().get();
		ListView comments = (ListView) screen.findViewById(R.id.content_listView);
		waitFor(() -> comments.getAdapter().getCount() == count);
		return screen;
	}

	private static void send(ConetentActivity screen, String text) {
		((EditText) screen.findViewById(R.id.content_editext)).setText(text);
		screen.findViewById(R.id.coachDeatils_btn).performClick();
	}

	@Test
	public void postsAScoredCommentOnATrainedOrder() throws Exception {
		ConetentActivity screen = open(5);
		((RatingBar) screen.findViewById(R.id.content_ratingBar)).setRating(3);
		// The spaces around the text are trimmed before sending, as the stored commContent shows.
		send(screen, " 教练很认真 ");
		// The screen finishes after a successful post, which is the sign that the store can be
		// read.
		waitFor(screen::isFinishing);

		JsonObject comment = BackendServer.store().comments("coach", 1).get(0);
		assertEquals("教练很认真", comment.get("commContent").getAsString());
		assertEquals(3, comment.get("commScore").getAsInt());
		// isCommon turns to 1 once the order has a comment.
		assertEquals(1, BackendServer.store().order(5).get("isCommon").getAsInt());

		// a school order (3, 西湖驾校) lists the school's comments, newest first
		StudOrderMess school = new StudOrderMess();
		school.setOrderid(3);
		StudOrderMess.Driving driving = school.new Driving();
		driving.setDrivingId(1);
		driving.setName("西湖驾校");
		school.setDriving(driving);
		ListView comments = (ListView) open(school, 2).findViewById(R.id.content_listView);
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("服务好", ((TextView) row.findViewById(R.id.ordercomm_comment)).getText().toString());

		// comments the app cannot read leave the screen open, with none listed
		seed(AppTest::unreadableComments);
		ConetentActivity unread = open(school, 0);
		// An empty list looks the same before and after loading, so the loading dialog closing is
		// what marks the failed load as done.
		waitFor(() -> DialogUtil.progressDialog == null);
		assertFalse(unread.isFinishing());
	}

	@Test
	public void refusesAnEmptyCommentAndStaysOpenWhenTheServerRefuses() {
		ConetentActivity screen = open(5);
		// Text of only spaces counts as empty after trimming, so nothing is sent and isCommon
		// stays 0.
		send(screen, "   ");
		assertEquals("评价不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, BackendServer.store().order(5).get("isCommon").getAsInt());

		// Order 1 is not trained yet, so the server refuses; its message shows as a toast, the
		// screen stays open and the comment count stays at 3.
		ConetentActivity waiting = open(1);
		send(waiting, "很好");
		waitFor(() -> "订单还未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(waiting.isFinishing());
		assertEquals(3, BackendServer.store().comments("coach", 1).size());
		assertFalse(screen.isFinishing());
	}
}
