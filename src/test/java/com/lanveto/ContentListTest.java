/*
 * Tests paging in ContentListActivity with coach 1 given thirteen comments, ten to a page. drag
 * sends real touch events to the pull-to-refresh wrapper after scrolling the list to its top or
 * end. waitForRows waits for both the row count and the toast that each load shows.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanveto.dialog.DialogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import server.BackendServer;

/** ContentListActivity: a coach's comments, 10 a page, next page on pull up, afresh on pull down. */
public class ContentListTest extends AppTest {

	private PullToRefreshListView pull;
	private ListView rows;

	/** coach 1 gets 10 older comments besides its 3: 13 in all, two pages */
	@Before
	public void thirteenComments() throws Exception {
		JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
		JsonArray comments = seed.getAsJsonArray("comments");
		for (int i = 1; i <= 10; i++) {
			JsonObject c = comments.get(0).getAsJsonObject().deepCopy();
			c.addProperty("commContent", "旧评价" + i);
			// commTime falls as i rises, so the copies come after the three seed comments and
			// 旧评价10 ends the list.
			c.addProperty("commTime", "2024-03-" + (20 - i) + " 10:00:00");
			comments.add(c);
		}
		Path file = Files.createTempFile("comments", ".json");
		Files.writeString(file, seed.toString());
		// Unlike seed, this leaves the property set until seedAgain, although the file itself is
		// deleted at once.
		System.setProperty("server.data", file.toString());
		BackendServer.reset();
		Files.delete(file);
	}

	@After
	public void seedAgain() {
		System.clearProperty("server.data");
		BackendServer.reset();
	}

	private void open() {
		Intent intent = new Intent(context(), ContentListActivity.class).putExtra("type", "1").putExtra("id", "1");
		ContentListActivity screen = Robolectric.buildActivity(ContentListActivity.class, intent).setup().get();
		pull = (PullToRefreshListView) screen.findViewById(R.id.content_view);
		rows = pull.getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() > 0);
	}

	/** a finger drag of dy px (down positive) once the list is at its top or end */
	private void drag(int dy) {
		// The list is scrolled first because a pull only starts from its top (down) or its end
		// (up).
		rows.setSelection(dy > 0 ? 0 : rows.getAdapter().getCount() - 1);
		waitFor(() -> dy > 0 ? rows.getFirstVisiblePosition() == 0 : rows.getLastVisiblePosition() == rows.getAdapter().getCount() - 1);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 200, moves to half of dy and then all of it, then lifts; a dy
		// of -150 ends at y 50.
		int[] ys = { 200, 200 + dy / 2, 200 + dy, 200 + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// The events are 50 ms apart and share one down time, so they read as a single
			// gesture.
			MotionEvent e = MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0);
			pull.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private void waitForRows(int count, String message) {
		// Matching the toast as well tells a finished load apart from one still running with the
		// old count.
		waitFor(() -> rows.getAdapter().getCount() == count && message.equals(ShadowToast.getTextOfLatestToast()));
	}

	private String comment(int position) {
		View row = rows.getAdapter().getView(position, null, rows);
		return ((TextView) row.findViewById(R.id.ordercomm_comment)).getText().toString();
	}

	@Test
	public void keepsTheRowsPastTheLastPageAndPagesAgainAfterPullDown() throws Exception {
		open();
		assertEquals(10, rows.getAdapter().getCount());
		assertEquals("还不错", comment(0));
		// Page 2 adds the last three rows: 10 + 3 = 13.
		drag(-150);
		waitForRows(13, "获取成功");
		assertEquals("旧评价10", comment(12));
		// pages 3 and 4 are empty
		drag(-150);
		waitForRows(13, "没有更多评论");
		// Clearing the toast makes the next wait see a fresh 没有更多评论 instead of the one already
		// shown.
		ShadowToast.reset();
		drag(-150);
		waitForRows(13, "没有更多评论");
		// A pull down reloads page 1 alone, back to 10 rows, and paging goes on from there.
		drag(150);
		waitForRows(10, "获取成功");
		assertEquals("还不错", comment(0));
		drag(-150);
		waitForRows(13, "获取成功");
		assertEquals("旧评价10", comment(12));

		// a pull that failed, or got comments the app cannot read, is over: the next one loads
		BackendServer.stop();
		drag(-150);
		waitForRows(13, "网络异常");
		seed(AppTest::unreadableComments);
		// This pull down reads comments the app cannot parse, and the dialog closing marks it
		// done; after reset, a pull down loads the three seed comments.
		drag(150);
		waitFor(() -> DialogUtil.progressDialog == null);
		BackendServer.reset();
		drag(150);
		waitForRows(3, "获取成功");
	}
}
