/* Stand-in for Android-PullToRefresh's PullToRefreshBase: a LinearLayout around a refreshable view; a pull down while that view is at its start, or up while it is at its end, calls the OnRefreshListener2 as the Mode allows. No header or footer is drawn. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 可以往哪个方向拉 */
	public enum Mode {
		/**
		 * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY, which this stub lacks.
		 */
		PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing;

	private final int touchSlop;
	/** 松手时至少要拉这么远才刷新 */
	private final float pullDistance;
	private float downY;
	private boolean pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// No ptr XML attributes such as ptrMode are read here, unlike the library; the mode
		// changes only through setMode.
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = 48 * getResources().getDisplayMetrics().density;
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否在最上面 */
	protected abstract boolean isReadyForPullStart();

	/** 内容是否在最下面 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	/** 数据回来了，可以再拉 */
	public final void onRefreshComplete() {
		// Only the flag is cleared here; the library also scrolls its loading header or footer
		// back out of view.
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// 拉过 touchSlop 就把手势拿过来，列表不再滚动
			if (!pulling && pullDirection(ev.getY() - downY, touchSlop) != 0) {
				pulling = true;
			}
			return pulling;
		case MotionEvent.ACTION_UP:
			// 没有 MOVE 直接松手的也算
			if (!pulling && pullDirection(ev.getY() - downY, pullDistance) != 0) {
				refresh(pullDirection(ev.getY() - downY, pullDistance));
				return true;
			}
			return pulling;
		default:
			return pulling;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 列表没接（比如列表为空被隐藏了）时自己接
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			refresh(pullDirection(ev.getY() - downY, pullDistance));
			pulling = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			return true;
		default:
			return true;
		}
	}

	/** 1 下拉，-1 上拉，0 不能拉 */
	private int pullDirection(float dy, float min) {
		if (refreshing) {
			return 0;
		}
		if (dy >= min && mode.canPullStart() && isReadyForPullStart()) {
			return 1;
		}
		if (dy <= -min && mode.canPullEnd() && isReadyForPullEnd()) {
			return -1;
		}
		return 0;
	}

	private void refresh(int direction) {
		if (direction == 0 || onRefreshListener == null) {
			return;
		}
		refreshing = true;
		if (direction > 0) {
			onRefreshListener.onPullDownToRefresh(this);
		} else {
			onRefreshListener.onPullUpToRefresh(this);
		}
	}
}
