/*
 * Tests two widgets with synthetic input. PullToRefreshLayout wraps a PullableView whose flags
 * allow or bar each pull direction, and a CountingListener counts calls while MyListener does its
 * own work. pull() sends a down, move and up gesture, and the tests advance the main looper to see
 * when the content returns to rest. The last test drives AdvViewPagerAdapter directly on a
 * FrameLayout.
 */
package com.lanveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanveto.adapter.AdvViewPagerAdapter;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

public class WidgetsTest extends AppTest {

	/**
	 * The test flips these flags to bar a pull in either direction.
	 */
	static class PullableView extends View implements Pullable {
		boolean down = true, up = true;

		PullableView(Context context) {
			super(context);
		}

		public boolean canPullDown() {
			return down;
		}

		public boolean canPullUp() {
			return up;
		}
	}

	/** MyListener, counting what it is asked for */
	static class CountingListener extends MyListener {
		int refreshes, loads;

		@Override
		public void onRefresh(PullToRefreshLayout layout) {
			refreshes++;
			// super runs so MyListener still finishes the refresh: content stays offset after 4900
			// ms and is back at 0 after 5000 ms.
			super.onRefresh(layout);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout layout) {
			loads++;
			super.onLoadMore(layout);
		}
	}

	private final CountingListener listener = new CountingListener();
	private PullToRefreshLayout layout;
	private PullableView list;

	@Before
	public void pullableList() {
		layout = new PullToRefreshLayout(context());
		list = new PullableView(context());
		layout.addView(list);
		// The listener must be set before any pull so that it is counted.
		layout.setOnRefreshListener(listener);
	}

	private static void pull(View layout, float dy) {
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 300 + dy, 0));
		// The gesture presses at y 300, moves to 300 + dy and lifts there; a positive dy drags
		// downward.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 300 + dy, 0));
	}

	@Test
	public void pullDownRefreshesUntilMyListenerFinishes() {
		pull(layout, 400);
		assertEquals(1, listener.refreshes);
		assertTrue(list.getTranslationY() > 0);
		// This second pull arrives while the first refresh is running and does not call onRefresh
		// again.
		pull(layout, 400); // ignored while refreshing
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(1, listener.refreshes);
		assertTrue(list.getTranslationY() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(0, list.getTranslationY(), 0);
	}

	@Test
	public void pullUpLoadsMoreAndShortOrBarredPullsSpringBack() {
		pull(layout, -400);
		assertEquals(1, listener.loads);
		assertTrue(list.getTranslationY() < 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, list.getTranslationY(), 0);

		pull(layout, 60); // half of it is under the distance
		list.down = false;
		// With canPullDown false, even a long downward pull neither refreshes nor moves the
		// content.
		pull(layout, 400);
		list.up = false;
		pull(layout, -400);
		assertEquals(0, listener.refreshes);
		assertEquals(1, listener.loads);
		assertEquals(0, list.getTranslationY(), 0);
	}

	@Test
	public void advPagerShowsOneCachedImagePerPage() {
		AdvViewPagerAdapter adapter = new AdvViewPagerAdapter(new int[] {R.drawable.x1, R.drawable.x2}, context());
		FrameLayout pager = new FrameLayout(context());
		assertEquals(2, adapter.getCount());
		// Each instantiateItem adds a page view to the container and returns it as the page's
		// object.
		Object first = adapter.instantiateItem(pager, 0);
		Object second = adapter.instantiateItem(pager, 1);
		assertEquals(2, pager.getChildCount());
		assertTrue(adapter.isViewFromObject(pager.getChildAt(1), second));
		adapter.destroyItem(pager, 0, first);
		assertEquals(1, pager.getChildCount());
		// The same view comes back after destroyItem, so pages are cached per position rather than
		// rebuilt.
		assertSame(first, adapter.instantiateItem(pager, 0));
		// an id of 0 makes no page
		assertEquals(1, new AdvViewPagerAdapter(new int[] {R.drawable.x1, 0}, context()).getCount());
	}
}
